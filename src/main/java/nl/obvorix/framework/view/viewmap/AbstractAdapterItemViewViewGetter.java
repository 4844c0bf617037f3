/*
 * Resolves view ids against an adapter item view for view mapping. setItemView must come before
 * get, which throws while none is set, and clear drops the reference, so each lookup runs set,
 * get, clear.
 */
package nl.obvorix.framework.view.viewmap;

import android.view.View;

import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

public class AbstractAdapterItemViewViewGetter implements ViewGetter {

	private AbstractAdapterViewItemView<?> itemView;


	public void setItemView(AbstractAdapterViewItemView<?> itemView) {
		if (itemView == null)
			throw new IllegalArgumentException("itemView is null, aborting.");
		this.itemView = itemView;
	}


	@Override
	public View get(int resourceId) {
		if (this.itemView == null)
			throw new IllegalStateException("this.itemView is null, aborting.");

		return this.itemView.findViewByIdByConvertView(resourceId);
	}


	@Override
	public void clear() {
		this.itemView = null;

	}

}
