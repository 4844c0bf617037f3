/*
 * Callbacks that CustomRunnable's handler invokes for results, progress, runtime cancellation and
 * completion.
 */
package nl.obvorix.framework.threading;

public interface ICustomRunnableCallback {
	
	public void onCustomRunnablePostExecute(CustomRunnableResponse responseData);
	public void onCustomRunnableProgressUpdate(Object[] information);

	public void onCustomRunnableCanceledInRuntime();
	
	public void onFinish();
}
