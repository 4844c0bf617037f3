/*
 * Supplies its lazy objects by part name; CacheManager unloads them with LAZY_LOAD_PART_ALL.
 */
package nl.obvorix.framework.cache;

import java.util.List;

public interface ILazyObjectContainer {
	public static final String LAZY_LOAD_PART_ALL = "all";

	public void clearLazyObjects();
	
	public List<LazyObject<?>> getLazyObjects(String what);
}
