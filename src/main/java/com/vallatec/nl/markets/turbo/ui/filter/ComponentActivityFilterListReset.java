/*
 * Binds the footer row of a filter list, whose only widget is a reset button. The adapter creates
 * this holder for its reset footer type and passes in the click action through
 * setOnDeleteClickListener, while setInfoObject ignores the row data, which is null for the
 * footer.
 */
package com.vallatec.nl.markets.turbo.ui.filter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.vallatec.nl.markets.turbo.R;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

/**
 * View for Filter reset. This view have a button to reset the filters.
 */
public class ComponentActivityFilterListReset extends AbstractAdapterViewItemView<Object> {
	
	@MapTo(R.activity_filter_list_footer.reset)
	private Button reset;
	

	public ComponentActivityFilterListReset(Context context, View convertView) {
		super(context, convertView);
	}

	@Override
	protected void init(Context context, View convertView) {

		// Runs from init, so the font is applied when the holder is bound to its layout rather
		// than on every setInfoObject call.
		reset.setTypeface(TypeFaceManager.getTypeFace(context, "HELVLTSR.TTF"));

	}

	@Override
	public void setInfoObject(Object obj, int position, int sizeOfList) {
	}
	
	public void setOnDeleteClickListener(AbstractOnClickListener listener) {
		reset.setOnClickListener(listener);
	}

}
