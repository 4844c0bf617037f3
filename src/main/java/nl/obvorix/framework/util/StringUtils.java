/*
 * Holds character constants, null-or-empty string checks, a static table that redirects one string
 * resource id to another, and a regex strip of HTML tags.
 */
package nl.obvorix.framework.util;

import java.util.HashMap;
import java.util.Map;

/**
 * String utilities
 * 
 * 
 */
public class StringUtils {

	public static final char COMMA = ',';
	public static final Object EQUALS = '=';
	public static final Object QUESTION_MARK = '?';
	public static final Object AMP = '&';
	public static final char QUOTE = '"';
	public static final char PLUS = '+';
	public static final String EURO = "\u20AC";
	public static final char PERCENTAGE = '%';
	public static final char SPACE = ' ';

	private StringUtils() {
	}

	public static boolean isEmpty(String testString) {
		return testString == null || "".equals(testString);
	}
	
	/**
	 * Tests if any of the strings is empty
	 * 
	 * @param testStrings
	 * @return
	 */
	public static boolean isEmpty(String... testStrings) {
		boolean hasEmpty = false;
		for (String s : testStrings)
			hasEmpty |= isEmpty(s);
		return hasEmpty;
	}

	private static Map<Integer, Integer> stringResMap = new HashMap<Integer, Integer>();

	public static final void addStringResMap(int resInput, int resOuput) {
		StringUtils.stringResMap.put(resInput, resOuput);
	}

	public static final int getCorrectString(int res) {
		// Returns the mapped id when one was added, else the id itself: after addStringResMap(1,
		// 2), getCorrectString(1) is 2 and getCorrectString(3) is 3.
		return StringUtils.stringResMap.containsKey(res) ? StringUtils.stringResMap.get(res) : res;
	}

	public static String stripHTMLTags(String html) {
		// The lazy .*? ends each match at the first '>', so "<b>hi</b>" becomes "hi".
		return html.replaceAll("<.*?>", "");
	}
}
