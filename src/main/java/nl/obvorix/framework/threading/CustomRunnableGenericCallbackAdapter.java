/*
 * Callback base that unwraps a single typed result from a generic response and passes it to
 * onPostExecute; the other callbacks do nothing.
 */
package nl.obvorix.framework.threading;

public abstract class CustomRunnableGenericCallbackAdapter<T> implements ICustomRunnableCallback {
	

	@Override
	@SuppressWarnings("unchecked")
	public void onCustomRunnablePostExecute(CustomRunnableResponse responseData) {		
		// Any other response type is rejected, since the value is read from the generic response's
		// fixed key.
		if (!(responseData instanceof CustomRunnableGenericResponse)) {
			throw new IllegalStateException("response data was not of type CustomRunnableGenericResponse<T>");
		}
		
		CustomRunnableGenericResponse<T> genericResponse = (CustomRunnableGenericResponse<T>) responseData;
		
		// Gives null if no value was set.
		T responseInformation = genericResponse.get();
		this.onPostExecute(responseInformation);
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
	
	public abstract void onPostExecute(T result);

}
