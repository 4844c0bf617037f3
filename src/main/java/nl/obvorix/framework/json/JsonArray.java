/*
 * Marks a list field that JsonMapper fills with clazz instances from the named JSON array.
 */
package nl.obvorix.framework.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonArray {
	
	Class<?> clazz();
	String name();

	int OPTION_NONE = 0;
	int OPTION_USE_CALLBACK = 2;	
	int options();

}
