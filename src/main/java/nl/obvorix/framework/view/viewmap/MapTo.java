package nl.obvorix.framework.view.viewmap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Using the {@link ViewMapper#populate(Activity)} method it is possible to map components from the main xml of an to an
 * activity using the MapTo tag.
 * 
 * eq.<br/>
 * 
 * <pre>
 * &#064;MapTo(R.id.widget_dialog_ok)
 * private TextView widgetDialogOk;
 * </pre>
 * 
 * this will set the value of the field <code>widgetDialogOk</code> with the view having the id of
 * <code>R.id.widget_dialog_ok</code> This will work for all declared fields in the inserted class including private
 * ones
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MapTo {
	
	/**
	 * The resource id whose view is assigned to the annotated field.
	 */
	public int value();
}
