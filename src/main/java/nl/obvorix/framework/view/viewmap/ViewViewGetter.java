/*
 * Resolves view ids inside a single view for view mapping. The view comes from the constructor or
 * setView, get throws IllegalArgumentException while none is set and returns null for an unknown
 * id, and clear drops the reference.
 */
package nl.obvorix.framework.view.viewmap;

import android.view.View;

public class ViewViewGetter implements ViewGetter {

	private View view;


	public ViewViewGetter() {
		this(null);
	}


	public ViewViewGetter(View view) {
		this.view = view;
	}


	public void setView(View view) {
		if (view == null)
			throw new IllegalArgumentException("view is null, aborting.");
		this.view = view;
	}


	@Override
	public Object get(int resourceId) {
		if (this.view == null)
			throw new IllegalArgumentException("this.view is null, aborting.");

		return this.view.findViewById(resourceId);
	}


	@Override
	public void clear() {
		this.view = null;
	}
}
