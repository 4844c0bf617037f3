/*
 * Marks a field JsonMapper reads from the named key as the given type code; options bit 2 routes
 * it to the model's callback instead.
 */
package nl.obvorix.framework.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {
	
	int TYPE_INT = 0;
	int TYPE_DOUBLE = 1;
	int TYPE_FLOAT = 2;
	int TYPE_STRING = 3;
	int TYPE_BOOL = 5;
	
	int type();
	String name();	
	
	int OPTION_NONE = 0;
	int OPTION_USE_CALLBACK = 2;	
	int options();

}
