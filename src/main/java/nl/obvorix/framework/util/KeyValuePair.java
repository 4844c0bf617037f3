package nl.obvorix.framework.util;

/**
 * An immutable key and value, read through the public fields.
 */
public class KeyValuePair<K, V> {
	/**
	 * Only the references are final; a mutable key or value can still change.
	 */
	public final K key;
	public final V value;

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}
}
