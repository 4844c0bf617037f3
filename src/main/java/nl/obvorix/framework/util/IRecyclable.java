/*
 * Type bound for objects handled by Recycler, each offering recycle().
 */
package nl.obvorix.framework.util;

public interface IRecyclable {

	public void recycle();
}
