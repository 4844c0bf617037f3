/*
 * Binds one HomeGridItem to an icon button and a label, and makes the label behave as part of the
 * icon. The item itself is the click listener of both views, so a tap on either one triggers the
 * same action. Touch and focus events on the label are relayed to the icon so that it shows as
 * pressed or focused. init must have found both views before setInfoObject runs.
 */
package com.vallatec.nl.markets.turbo.ui.home;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.HomeGridItem;

import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

public class HomeGridItemAdapterView extends AbstractAdapterViewItemView<HomeGridItem> implements View.OnTouchListener,
		View.OnFocusChangeListener {
	private ImageButton icon;
	private TextView label;

	public HomeGridItemAdapterView(Context context, View convertView) {
		super(context, convertView);
	}

	@Override
	protected void init(Context context, View convertView) {
		icon = (ImageButton) findViewByIdByConvertView(R.activity_home_grid_item.icon);
		label = (TextView) findViewByIdByConvertView(R.activity_home_grid_item.label);
	}

	@Override
	public void setInfoObject(HomeGridItem item, int position, int total) {
		icon.setBackgroundResource(item.getBackgroundImageRes());
		icon.setImageResource(item.getIconRes());
		icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		label.setText(item.getLabel());

		// Both views share the item as their click listener, so the label reaches the same action
		// as the icon.
		icon.setOnClickListener(item);
		label.setOnClickListener(item);
		label.setOnTouchListener(this);
		label.setOnFocusChangeListener(this);
	}

	// Touching the label shows the icon as pressed
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			icon.setPressed(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			icon.setPressed(false);
			break;
		}
		// Returning false leaves the event unconsumed, so the label still gets its normal click
		// handling after the pressed state is mirrored.
		return false;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// Focus arriving on the label is moved to the icon; losing focus does nothing here.
		if (hasFocus) {
			icon.requestFocus();
		}
	}
}
