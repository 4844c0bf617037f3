/*
 * Orders string-keyed pairs ascending by key with a Collator for the given locale, so order
 * follows that locale's rules instead of raw char values.
 */
package nl.obvorix.framework.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class KeyValuePairComparableAsc implements Comparator<KeyValuePair<String, Object>> {
	private Collator collator;

	public KeyValuePairComparableAsc(Locale locale) {
		collator = Collator.getInstance(locale);
	}

	@Override
	public int compare(KeyValuePair<String, Object> o1, KeyValuePair<String, Object> o2) {
		return collator.compare(o1.key, o2.key);
	}
}
