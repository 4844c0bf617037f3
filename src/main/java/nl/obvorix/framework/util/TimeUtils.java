/*
 * Static time helpers that add the current DST offset to a millisecond timestamp and return the
 * current time in whole seconds.
 */
package nl.obvorix.framework.util;

import java.util.Calendar;

/**
 * Contains various date manipulation methods.
 */
public class TimeUtils extends android.util.TimeUtils
{
	public static final long getCorrectedTimeStamp(long timestamp) {
		return timestamp + Calendar.getInstance().get(Calendar.DST_OFFSET);
	}

	public static final int currentTimeSec() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

}
