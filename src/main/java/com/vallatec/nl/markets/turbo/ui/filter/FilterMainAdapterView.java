package com.vallatec.nl.markets.turbo.ui.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

/**
 * The view class for the filter overview list. This is to create connections between
 * variables and there XML layout id. For this we only need the setInfoObject()
 * method to set data to the views.
 * 
 */
public class FilterMainAdapterView extends AbstractAdapterViewItemView<FilterCategory> {

	/**
	 * Title
	 */
	@MapTo(R.activity_filter_overview_list_item.title)
	private TextView title;

	@MapTo(R.activity_filter_overview_list_item.layout)
	private ViewGroup layout;
	
	@MapTo(R.activity_filter_overview_list_item.selected)
	private TextView selected;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            {@link Context}
	 * @param convertView
	 *            {@link View}
	 */
	public FilterMainAdapterView(Context context, View convertView) {
		super(context, convertView);
	}

	/**
	 * Sets the typeface for the title
	 */
	@Override
	protected void init(Context context, View convertView) {
		title.setTypeface(TypeFaceManager.getTypeFace(context, "HELVLTSB.TTF"));
	}

	/**
	 * Sets the given data in the TextViews
	 */
	@Override
	public void setInfoObject(FilterCategory obj, int position, int sizeOfList) {
		title.setText(obj.getName());
		selected.setText(obj.getSelectedValue());
		
		// Row 0 gets the top background even when it is also the last, so a one-row list shows the
		// top style.
		if(position == 0){
			layout.setBackgroundResource(R.drawable.filter_top_background);
		}else if(position == sizeOfList -1){
			layout.setBackgroundResource(R.drawable.filter_bottom_background);
		}else{
			layout.setBackgroundResource(R.drawable.filter_mid_background);
		}
	}
}
