/*
 * Null-safe emptiness checks: null and a collection of size zero both count as empty, for lists
 * and other collections alike.
 */
package nl.obvorix.framework.util;

import java.util.Collection;
import java.util.List;

/**
 * All logic for collections.
 */
public class CollectionUtils {

	private CollectionUtils() {
	}

	public static final boolean isEmpty(Collection<?> collection) {
		return (collection == null || collection.size() == 0);
	}

	public static final boolean isEmpty(List<?> collection) {
		return (collection == null || collection.size() == 0);
	}
}
