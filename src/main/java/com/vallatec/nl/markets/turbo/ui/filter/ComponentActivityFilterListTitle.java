/*
 * Binds the header row of a filter list: setInfoObject expects the HashMap built in
 * FilterAdapter.createFixedItem, shows the string resource stored under "title" and centres the
 * text horizontally when "centerText" is true.
 */
package com.vallatec.nl.markets.turbo.ui.filter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;

import java.util.HashMap;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

/**
 * Class to show text top of a filter list.
 */
public class ComponentActivityFilterListTitle extends AbstractAdapterViewItemView<Object> {

	@MapTo(R.activity_filter_list_header.text)
	private TextView text;
	
	@MapTo(R.activity_filter_list_header.layout)
	private LinearLayout layout;
	

	public ComponentActivityFilterListTitle(Context context, View convertView) {
		super(context, convertView);
	}

	@Override
	protected void init(Context context, View convertView) {

		text.setTypeface(TypeFaceManager.getTypeFace(context, "HELVLTSR.TTF"));

	}

	@Override
	public void setInfoObject(Object obj, int position, int sizeOfList) {
		try {
			// A wrong data type or a null title throws here, for example a ClassCastException or
			// an NPE when a null Integer is unboxed for setText(int); the catch logs it so the
			// list keeps drawing.
			HashMap<String, Object> map = (HashMap<String, Object>) obj;
			text.setText((Integer) map.get("title"));
			// The containsKey check comes first so an absent key is never unboxed from null.
			if(map.containsKey("centerText") && (Boolean)map.get("centerText")){
				layout.setGravity(Gravity.CENTER_HORIZONTAL);
			}
		} catch (Exception e) {
			Debug.e(e);
		}
	}
}
