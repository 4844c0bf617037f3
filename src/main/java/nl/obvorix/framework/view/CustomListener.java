/*
 * Stores constructor arguments so that listener subclasses can read them back by index.
 */
package nl.obvorix.framework.view;

public class CustomListener {
	
	protected Object[] args;
	
	public CustomListener(Object... args) {
		this.args = args;
	}

	
	/**
	 * The cast is unchecked, so a wrong T fails only where the caller uses the result.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(int idx) {
		if(idx >= this.args.length) {
			throw new IllegalArgumentException("idx parameter is higher than number of parameterized elements");
		}
		return (T) this.args[idx];
	}
	
	
}
