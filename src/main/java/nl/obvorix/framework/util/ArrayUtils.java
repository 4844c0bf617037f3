package nl.obvorix.framework.util;

/**
 * All logic for array.
 */
public class ArrayUtils {

	private ArrayUtils() {
	}

	/**
	 * Check if a generic array is null or empty.
	 * 
	 * Usage:<br>
	 * <br>
	 * 
	 * <pre>
	 * String testString = &quot;test,test2,test3&quot;;
	 * String testArray[] = testString.split(&quot;,&quot;);
	 * 
	 * System.out.println(ArrayUtils.isEmpty(testArray));
	 * // Output will be false.
	 * 
	 * Integer TestArray[] = new Integer[0];
	 * 
	 * System.out.println(ArrayUtils.isEmpty(TestArray));
	 * // Output will be true.
	 * </pre>
	 * 
	 * @param obj
	 * @return
	 */
	public static final <T> boolean isEmpty(T[] obj) {
		// A null array counts as empty, so callers need no separate null check.
		return (obj == null || obj.length == 0);
	}

	public static final boolean isEmpty(float[] obj) {
		return (obj == null || obj.length == 0);
	}

	public static final boolean isEmpty(short[] obj) {
		return (obj == null || obj.length == 0);
	}

	public static final boolean isEmpty(byte[] obj) {
		return (obj == null || obj.length == 0);
	}

	public static final boolean isEmpty(char[] obj) {
		return (obj == null || obj.length == 0);
	}

	public static final boolean isEmpty(int[] obj) {
		return (obj == null || obj.length == 0);
	}

	public static final boolean isEmpty(double[] obj) {
		return (obj == null || obj.length == 0);
	}

	public static final boolean isEmpty(long[] obj) {
		return (obj == null || obj.length == 0);
	}

	/**
	 * Implode the given array by a delimiter.
	 * 
	 * Usage:<br>
	 * <br>
	 * 
	 * <pre>
	 * String testString = &quot;test,test2,test3&quot;;
	 * String testArray[] = testString.split(&quot;,&quot;);
	 * 
	 * System.out.print(ArrayUtils.implode(testArray, &quot;,&quot;));
	 * // Output will be test,test2,test3
	 * </pre>
	 * 
	 * @param array
	 * @param delim
	 * @return
	 */
	public static final String implode(Object[] array, String delim) {
		// Passing null for both wrappers appends nothing around each value.
		return implode(array, null, null, delim);
	}

	/**
	 * Implode the given array by a delimiter. With this function you can add
	 * characters in front of the value and after the value like quotes ("").
	 * 
	 * @param array
	 * @param preValueStr
	 * @param postValueStr
	 * @param delim
	 * @return
	 */
	public static final String implode(Object[] array, Character preValueStr, Character postValueStr, String delim) {
		// The first element gets no delimiter, so three values give two delimiters: "a,b,c". An
		// empty array gives "", a null array throws NullPointerException.
		StringBuffer strBuffer = new StringBuffer();

		for (int i = 0; i < array.length; i++) {
			if (i != 0) { // do not append delimiter on first element.
				strBuffer.append(delim);
			}

			if (preValueStr != null) {
				strBuffer.append(preValueStr);
			}

			// Null elements are appended as the text "null".
			strBuffer.append(array[i]);

			if (postValueStr != null) {
				strBuffer.append(postValueStr);
			}
		}

		return strBuffer.toString();
	}

	/**
	 * Explode the given string to an array by a delimiter (a regular
	 * expression, as used by {@link String#split(String)}).
	 * 
	 * Usage:<br>
	 * <br>
	 * 
	 * <pre>
	 * Object explodeString[] = ArrayUtils.explode(&quot;test/test2&quot;, &quot;/&quot;);
	 * 
	 * System.out.print(explodeString[0]);
	 * // Output will be test
	 * System.out.print(explodeString[1]);
	 * // Output will be test2
	 * </pre>
	 * 
	 * @param input
	 * @param delim
	 * @return
	 */
	public static final Object[] explode(String input, String delim) {
		// The delimiter is a regular expression, so "." or "|" must be escaped. Trailing empty
		// strings are dropped by split, so "a/b/" gives two elements.
		return input.split(delim);
	}
}
