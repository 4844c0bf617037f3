package nl.obvorix.framework.view.viewmap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An annotation to define a point like a Parent-Activity or Parent-Fragment up until which the view infected look for
 * fields to map.</br></br> This annotation works hand in hand with the {@link MapTo} annotation and can be used to
 * increase performance when it's certain that a specific field (parent) doesn't contain any fields with a view
 * annotation on it. </br></br> It's not very pretty, but it could come in handy ;-)
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MapTillParent {

	/**
	 * The last class up the hierarchy whose fields are still scanned; its superclasses are
	 * skipped.
	 */
	public Class<?> value();
}
