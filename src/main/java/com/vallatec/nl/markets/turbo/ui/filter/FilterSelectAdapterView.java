package com.vallatec.nl.markets.turbo.ui.filter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.filter.FilterModelBase;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

/**
 * View with a single text view.
 */
public class FilterSelectAdapterView extends AbstractAdapterViewItemView<FilterModelBase> {

	/**
	 * Shows the label of the filter value
	 */
	@MapTo(R.simple_list_item_single_choice.text)
	private TextView text;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            {@link Context}
	 * @param convertView
	 *            {@link View}
	 */
	public FilterSelectAdapterView(Context context, View convertView) {
		super(context, convertView);
	}

	/**
	 * Set the typeface of the TextView
	 */
	@Override
	protected void init(Context context, View convertView) {
		text.setTypeface(TypeFaceManager.getTypeFace(context, "HELVLTSB.TTF"));
	}

	/**
	 * Set the given object to the layout.
	 */
	@Override
	public void setInfoObject(FilterModelBase obj, int position, int sizeOfList) {
		// Position comes from the base adapter, so the top or bottom shape follows the data index,
		// not the header row.
		if(position == 0){
			text.setBackgroundResource(R.drawable.filter_top_background);
		}else if(position == sizeOfList -1){
			text.setBackgroundResource(R.drawable.filter_bottom_background);
		}else{
			text.setBackgroundResource(R.drawable.filter_mid_background);
		}
		
		text.setText(obj.getLabel());
		// Metrics are read on every bind because the padding must be in pixels: 8 dp at density
		// 2.0 gives 16 px.
		DisplayMetrics dm = new DisplayMetrics();
	    Application.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Padding is set after the background because a background drawable can reset the view
	    // padding.
	    text.setPadding((int)(8 * dm.density), 0, 0, 0);
	}
}
