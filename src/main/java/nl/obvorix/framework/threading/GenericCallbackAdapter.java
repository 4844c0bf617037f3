package nl.obvorix.framework.threading;

/**
 * By extending this class, you will only have to care about the methods you need, the others can be ignored to do nothing.
 * 
 */
public abstract class GenericCallbackAdapter<T> implements ICustomRunnableCallback {
	
	public boolean callbackInUi() {
		// Always returns false; nothing in this class reads it.
		return false;
	}

	@Override
	public void onCustomRunnablePostExecute(CustomRunnableResponse responseData) {		
		// Throws unless the task's response is a CustomRunnableGenericResponse.
		if (!(responseData instanceof CustomRunnableGenericResponse)) {
			throw new IllegalStateException("response data was not of type CustomRunnableGenericResponse<T>");
		}
		
		@SuppressWarnings("unchecked")
		CustomRunnableGenericResponse<T> genericResponse = (CustomRunnableGenericResponse<T>) responseData;
		
		T responseInformation = genericResponse.get();
		this.executeCallback(responseInformation);
	}

	@Override
	public void onCustomRunnableProgressUpdate(Object[] information) {
	}

	@Override
	public void onCustomRunnableCanceledInRuntime() {
	}

	@Override
	public void onFinish() {
	}
	
	public abstract void executeCallback(T result);

}
