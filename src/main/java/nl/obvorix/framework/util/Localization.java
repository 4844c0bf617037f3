/*
 * Formats millisecond timestamps as date text and parses date text back to a timestamp, with the
 * pattern given directly or read from a string resource.
 */
package nl.obvorix.framework.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

import nl.obvorix.framework.app.Application;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public class Localization {

	public static final CharSequence getDate(Context context, int resIdFormat, long time) {
		// Localize the format for the current locale
		String format = context.getResources().getString(resIdFormat);
		// This is Android's DateFormat, which takes a pattern string and a Date built from the
		// milliseconds.
		return DateFormat.format(format, new Date(time));
	}

	public static final CharSequence getDate(String format, long time) {
		return DateFormat.format(format, new Date(time));
	}

	public static final Long parseDateToTimestamp(String date, int resIdFormat) {
		// Localize the format for the current locale
		String format = Application.getActivity().getResources().getString(resIdFormat);
		Date d;
		Long l;

		try {
			// The pattern is the only one accepted, so the text must match it.
			d = DateUtils.parseDate(date, new String[] { format });

			l = d.getTime();
		} catch (DateParseException e) {
			Debug.e(e);
			// Text that does not fit the pattern is logged and gives null rather than an
			// exception, so callers must check for null.
			l = null;
		}

		return l;
	}
}
