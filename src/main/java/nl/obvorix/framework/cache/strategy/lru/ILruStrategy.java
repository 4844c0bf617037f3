/*
 * Declares one cleanup operation over an integer-keyed map and a key queue, returning an int.
 */
package nl.obvorix.framework.cache.strategy.lru;

import java.util.Map;
import java.util.Queue;

public interface ILruStrategy {

	public int cleanup(Map<Integer,Object> cache,Queue<Integer> lastUsed);
}
