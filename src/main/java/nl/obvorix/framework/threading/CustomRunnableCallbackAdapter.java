package nl.obvorix.framework.threading;

/**
 * By extending this class, you will only have to care about the methods you need, the others can be ignored to do nothing.
 * 
 */
public class CustomRunnableCallbackAdapter implements ICustomRunnableCallback {

	@Override
	public void onCustomRunnablePostExecute(CustomRunnableResponse responseData) {		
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

}
