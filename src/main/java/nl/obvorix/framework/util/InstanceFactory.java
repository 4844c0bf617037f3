/*
 * Creates an object of a given class through its public no-argument constructor; a failure is
 * logged through Debug.e and null is returned, unchecked-cast to T.
 */
package nl.obvorix.framework.util;

import java.lang.reflect.Constructor;

public class InstanceFactory<T> {
	public T newInstance(Class<?> clazz) {
		Object obj = null;

		try {
			Constructor<?> construct = clazz.getConstructor();
			obj = construct.newInstance();
		} catch (IllegalAccessException e1) {
			Debug.e(e1);
		} catch (java.lang.InstantiationException e1) {
			Debug.e(e1);
		} catch (Exception e) {
			Debug.e(e);
		}

		if (obj == null) {
			try {
				// The exception is thrown and caught at once only so that a null result logs a
				// stack trace of this call.
				throw new Exception();
			} catch (Exception e) {
				Debug.e(e);
			}
		}

		return (T) obj;
	}
}
