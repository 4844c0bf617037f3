/*
 * Response holding one typed value under a fixed key; put is blocked, so set is the only writer.
 */
package nl.obvorix.framework.threading;

public class CustomRunnableGenericResponse<T> extends CustomRunnableResponse {
	
    private static final long serialVersionUID = -4078926388167777723L;
    
    private static final String DEFAULT_ID = "DEFAULT"; 
	
	public void set(T data) {
		// super.put bypasses the overriding put below, which always throws.
		super.put(DEFAULT_ID, data);
	}
	
	@Override
	@Deprecated
	public Object put(String key, Object value) {
		throw new UnsupportedOperationException("put(String key, Object value) is not supported. Please use set(T value)");
	}
	
	public T get() {
		return get(DEFAULT_ID);
	}
}
