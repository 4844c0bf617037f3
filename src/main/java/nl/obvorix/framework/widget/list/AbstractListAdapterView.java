package nl.obvorix.framework.widget.list;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * View for a list item. Child views are looked up in the convert view,
 * and the shown data is set through an info object.
 * 
 */
public abstract class AbstractListAdapterView extends LinearLayout {
	/** The ConvertView */
	private View convertView;
	
	/**
	 * The construtor, which you can create the GUI with code or from XML
	 * 
	 * @param context			The context
	 * @param convertView		The convert view
	 */
	public AbstractListAdapterView(Context context, View convertView) {
		// The convert view is held as given; lookups through it fail with a NullPointerException
		// if it is null.
		super(context);
		this.convertView = convertView;
	}
	
	/**
	 * Set the information object
	 * 
	 * @param obj			The info object
	 */
	public abstract void setInfoObject(Object obj);
	
	/**
	 * Find the child view by id, which is looked for in the convert view
	 * 
	 * @param id		The id of the view to find
	 * @return			The view or null if not found
	 */
	public View findViewByIdByConvertView(int id) {
		// Looks in the convert view rather than in this layout, so ids must exist in the convert
		// view's hierarchy.
		return convertView.findViewById(id);
	}
}
