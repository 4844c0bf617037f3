/*
 * Base adapter for filter lists that wraps the rows a subclass loads with a title header and a
 * reset footer, and supplies the shared empty and loading rows. createFixedItem puts the header
 * and footer data in place, while getFixedItemLayout and getNewFixedAdapterView map each fixed
 * type to its layout and holder. Subclasses supply the title text, its centring and the reset
 * action through the three abstract hooks. The FilterState given to the constructor is kept for
 * subclasses to read and reset.
 */
package com.vallatec.nl.markets.turbo.ui.filter;

import android.content.Context;
import android.view.View;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.ui.components.ComponentEmptyAdapterView;
import com.vallatec.nl.markets.turbo.ui.components.ComponentLoadingAdapterView;
import com.vallatec.nl.markets.turbo.util.FilterState;

import java.io.Serializable;
import java.util.HashMap;

import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.adapter.AbstractLoadingAdapter;

/**
 * Adapter for filters. Every filter has a header and a footer, this class preloads these parts.
 */
public abstract class FilterAdapter<TYPE> extends AbstractLoadingAdapter<TYPE> {

	/**
	 * ViewType counter for FIXED items
	 */
	public final int TYPE_FILTER_TITLE = FIXED_ITEMS_TYPE_COUNTER++;
	/**
	 * Both ids come from the superclass counter as the instance is built, so title and reset get
	 * consecutive values after any fixed types already assigned.
	 */
	public final int TYPE_FILTER_RESET = FIXED_ITEMS_TYPE_COUNTER++;

	/**
	 * The current active filter state
	 */
	protected FilterState filterState;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            {@link Context}
	 * @param filterState
	 *            {@link FilterState}
	 */
	public FilterAdapter(Context context, FilterState filterState) {
		super(context);
		this.filterState = filterState;
	}

	@Override
	public void createFixedItem(int type) {
		if (type == TYPE_FILTER_TITLE) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// This map is the title row's data; ComponentActivityFilterListTitle reads the same
			// "title" and "centerText" keys, so renaming a key here needs the same change there.
			map.put("title", getHeaderTitle());
			map.put("centerText", centerHeaderTitle());
			addHeaderItem(type, map, false);
		} else if (type == TYPE_FILTER_RESET) {
			addFooterItem(type, null, false);
		}
		// Reached for every type, so fixed types this class does not handle, such as
		// TYPE_EMPTY_ADAPTER passed by subclasses, are still created by the superclass.
		super.createFixedItem(type);
	}

	@Override
	protected int getFixedItemLayout(int type) {
		return type == TYPE_FILTER_TITLE ? R.layout.component_activity_filter_list_title : type == TYPE_FILTER_RESET ? R.layout.component_activity_filter_list_reset
		        : super.getFixedItemLayout(type);
	}

	@Override
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterView(View convertView, int type) {
		AbstractAdapterViewItemView<Object> view = null;
		if (type == TYPE_FILTER_TITLE) {
			view = new ComponentActivityFilterListTitle(convertView.getContext(), convertView);
		} else if (type == TYPE_FILTER_RESET) {
			// Each new reset holder gets a fresh listener from the subclass, because the footer
			// has no row data through which a listener could be bound later.
			view = new ComponentActivityFilterListReset(convertView.getContext(), convertView);
			((ComponentActivityFilterListReset) view).setOnDeleteClickListener(getFilterListOnResetListener());				
		} else {
			view = super.getNewFixedAdapterView(convertView, type);
		}
		return view;
	}

	@Override
	protected Serializable getFixedItemEmptyAdapterData() {
		// The string resource id is autoboxed to Integer, which satisfies the Serializable return
		// type.
		return R.string.no_filters_found;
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
	protected Serializable getFixedItemLoadingData() {
		return R.string.loading_filters;
	}

	@Override
	protected int getFixedItemLayoutLoading() {
		return R.layout.component_filter_loading_adapter_view;
	}

	@Override
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterViewLoading(View convertView) {
		return new ComponentLoadingAdapterView(convertView.getContext(), convertView);
	}

	/**
	 * Get the title of the filter
	 * 
	 * @return {@link Integer}
	 */
	protected abstract int getHeaderTitle();
	
	/**
	 * Get the reset listener
	 * @return {@link AbstractOnClickListener}
	 */
	protected abstract AbstractOnClickListener getFilterListOnResetListener();
	
	/**
	 * Check if the title needs to be centered
	 * @return true if the title is centered
	 */
	protected abstract boolean centerHeaderTitle();
	
	@Override
	public int getViewTypeCount() {
		// The list view sizes its pools of recycled views from this count, so it has to cover
		// every type the adapter can report, including the fixed types added here.
		return super.getViewTypeCount() + 3;
	}

}
