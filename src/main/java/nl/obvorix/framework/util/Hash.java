package nl.obvorix.framework.util;

/**
 * Convert a String to a hash
 * 
 * 
 */
public class Hash {
	private Hash() {
	}

	public static String hash(String key) {
		// Equal strings always give equal results, but different strings can collide.
		return Integer.toString(hash(key.hashCode()));
	}

	/**
	 * Perturbation function used by HashMap.
	 * 
	 * @param h
	 * @return
	 */
	public static int hash(int h) {
		// Spreads high bits into low bits so that values differing only in upper bits differ after
		// masking to a small table size.
		int i = h ^ (h >>> 20 ^ h >>> 12);
		return i >>> 7 ^ i ^ i >>> 4;
	}

}
