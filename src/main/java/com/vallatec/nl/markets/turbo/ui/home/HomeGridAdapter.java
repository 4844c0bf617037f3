/*
 * Supplies the home screen grid with its item views by plugging layouts and view holders into the
 * framework's basic adapter. Each HomeGridItem is shown through a HomeGridItemAdapterView built
 * from one shared layout. When the list is empty, the adapter's fixed empty item shows a message
 * string through ComponentEmptyAdapterView.
 */
package com.vallatec.nl.markets.turbo.ui.home;

import android.content.Context;
import android.view.View;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.HomeGridItem;
import com.vallatec.nl.markets.turbo.ui.components.ComponentEmptyAdapterView;

import java.io.Serializable;

import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.adapter.AbstractBasicAdapter;

public class HomeGridAdapter extends AbstractBasicAdapter<HomeGridItem> {
	public HomeGridAdapter(Context context) {
		super(context);
	}

	@Override
	protected Serializable getFixedItemEmptyAdapterData() {
		// The string resource id is autoboxed to Integer, which is Serializable, and is returned
		// as the data of the empty item.
		return R.string.no_home_items_found;
	}

	@Override
	protected int getFixedItemLayoutEmptyAdapter() {
		return R.layout.component_empty_adapter_view;
	}

	@Override
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterViewEmptyAdapter(View convertView) {
		return new ComponentEmptyAdapterView(convertView.getContext(), convertView);
	}

	@Override
	protected int getItemLayout(int type) {
		// The type argument is ignored, so every grid item uses the same layout.
		return R.layout.activity_home_grid_item;
	}

	@Override
	protected AbstractAdapterViewItemView getNewAdapterView(View convertView, int type) {
		return new HomeGridItemAdapterView(convertView.getContext(), convertView);
	}
}
