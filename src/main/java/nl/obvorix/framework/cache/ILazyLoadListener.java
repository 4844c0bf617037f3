/*
 * Callback that CacheManager calls after a background load leaves an object with data.
 */
package nl.obvorix.framework.cache;

public interface ILazyLoadListener {
	
	public void notifyLazyObjectLoaded(ILazyObjectContainer source);

}
