/*
 * Writes debug output to the Android log while Application reports debug mode on. Each public
 * helper ends in log, which checks the mode, picks the Android log priority and builds a tag from
 * the priority name and the class and line of the code that called the helper. The exception
 * helpers also print the stack trace whether or not debug mode is on.
 */
package nl.obvorix.framework.util;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import nl.obvorix.framework.app.Application;

/**
 * Debugging tools
 * 
 */
public class Debug {

	private Debug() {
	}

    /**
     * @deprecated Please use {@link #d(Object)} instead
     */
	@Deprecated
	public static void pf(String format, Object... msgs) {
        // The format is applied before log checks debug mode, so the formatting is done even when
        // nothing gets written.
        d(String.format(format, msgs));
	}

	/**
	 * Print a List to default debug output
	 * 
	 * @param v
	 * @param identifier
	 */
	public static <T> void printList(List<T> v, String identifier) {
		// With debug mode off nothing is printed; with it on, v must not be null because its size
		// is read first.
		if (Application.isDebugModeEnabled()) {
			p("----------printList----------");
			p("Identifier = " + identifier);
			p("Size = " + v.size());

			for (T t : v)
				p("Object = " + t);

			p("-------------------------------");
		}
	}

	/**
	 * Print a Map to default debug output
	 * 
	 * @param h
	 * @param identifier
	 */
	public static <T1, T2> void printMap(Map<T1, T2> h, String identifier) {
		if (Application.isDebugModeEnabled()) {
			p("----------printMap----------");
			p("Identifier = " + identifier);

			// A null map prints a marker line instead of failing on size().
			if (h == null) {
				p("map = null");
			} else {
				p("Size = " + h.size());

				for (Map.Entry<T1, T2> entry : h.entrySet())
					p(entry.getKey() + " = " + entry.getValue());
			}

			p("-------------------------------");
		}
	}

	/**
	 * Print a Array to default debug output
	 * 
	 * @param objs
	 * @param identifier
	 */
	public static void printArray(Object[] objs, String identifier) {
		// A null or empty array prints nothing, not even the header lines.
		if (!ArrayUtils.isEmpty(objs) && Application.isDebugModeEnabled()) {
			p("----------printArrayList----------");
			p("Identifier = " + identifier);
			p("Size = " + objs.length);

			for (int i = 0; i < objs.length; i++)
				p("Object1 = " + objs[i]);

			p("-------------------------------");
		}
	}

	private static String getTag(StackTraceElement element, String type) {
		return new StringBuffer().append("[").append(type).append("] [").append(element.getClassName()).append(" at #").append(element.getLineNumber()).append("]").toString();
	}

	private static void log(int logType, Object obj) {
		if (Application.isDebugModeEnabled()) {
			if (obj == null) {
				// Null is refused only while debug mode is on; with it off, log returns before
				// looking at obj.
				throw new IllegalArgumentException("obj is empty, skipping");
			} else {
				Throwable t = new Throwable();
				// Element 0 is log itself and element 1 the public helper that called it, so
				// element 2 is the code that called the helper, whose class and line go into the
				// tag.
				if (!ArrayUtils.isEmpty(t.getStackTrace()) && t.getStackTrace().length > 2) {
					StackTraceElement element = t.getStackTrace()[2];
					switch (logType) {
						case android.util.Log.DEBUG:
							android.util.Log.d(getTag(element, "DEBUG"), obj.toString());
							break;
						// ASSERT is written at debug priority; only the tag says ASSERT.
						case android.util.Log.ASSERT:
							android.util.Log.d(getTag(element, "ASSERT"), obj.toString());
							break;
						case android.util.Log.ERROR:
							android.util.Log.e(getTag(element, "ERROR"), obj.toString());
							break;
						case android.util.Log.INFO:
							android.util.Log.i(getTag(element, "INFO"), obj.toString());
							break;
						case android.util.Log.VERBOSE:
							android.util.Log.v(getTag(element, "VERBOSE"), obj.toString());
							break;
						case android.util.Log.WARN:
							android.util.Log.w(getTag(element, "WARN"), obj.toString());
							break;
						default:
							// Any logType other than the six Android priorities is rejected, but
							// only while debug mode is on.
							throw new IllegalArgumentException("The log type you provided is not valid. Please check android.util.Log for log type suggestions.");
					}
				}
			}
		}
	}

	/**
	 * Outputs an error
	 * 
	 * @param obj
	 */
	public static void e(Object obj) {
		log(android.util.Log.ERROR, obj);		
	}

    /**
     * Outputs a warning
     *
     * @param obj
     */
    public static void w(Object obj) {
    	log(android.util.Log.WARN, obj);
    }
	
	/**
	 * Outputs a (debug) exception
	 * 
	 * @param exception
	 */
	public static void e(Exception exception) {
		log(android.util.Log.ERROR, exception);
		// The stack trace goes to standard error even with debug mode off.
		exception.printStackTrace();		
	}

	/**
	 * Output an exception with a custom message
	 * 
	 * @param msg
	 * @param exception
	 */
	public static void e(String msg, Exception exception) {
		// Only msg gets the tagged log line; the exception shows up only through printStackTrace.
		log(android.util.Log.ERROR, msg);
		exception.printStackTrace();
	}

	/**
	 * Outputs a debug message
	 * 
	 * @param obj
	 */
	public static void d(Object obj) {
		log(android.util.Log.DEBUG, obj);
	}

	/**
	 * Outputs the object as a debug message prefixed with "[print]"
	 * 
	 * @param obj
	 */
	public static void p(Object obj) {
		// Checked here because once the prefix is added, a null obj would become the text "[print]
		// null" and pass the null check in log.
		if (obj == null) {
			throw new IllegalArgumentException("msg is empty, skipping");
		} else {
			log(android.util.Log.DEBUG, "[print] " + obj);
		}
	}

	public static void printObject(Object obj) {
		// Only fields declared by the object's own class are listed, not inherited ones; obj must
		// not be null.
		Field[] fields = obj.getClass().getDeclaredFields();

		d("--------------------------------------------");
		d("Object == " + obj);

		for (Field f : fields) {
			try {
				f.setAccessible(true);

				Object value = f.get(obj);
				d(f.getType() + " " + f.getName() + " = " + value);

				// Each element of a List-valued field is printed in turn by a recursive call.
				if (value instanceof List) {
					List<?> list = (List<?>) value;

					if (list.size() > 0) {
						// For each object

						for (Object o : list) {
							printObject(o);
						}
					}
				}

				f.setAccessible(false);
			} catch (IllegalArgumentException e) {
				// A field that cannot be read is logged and the loop moves on to the next field.
				e(e);
			} catch (IllegalAccessException e) {
				e(e);
			}
		}

		d("--------------------------------------------");
	}
}
