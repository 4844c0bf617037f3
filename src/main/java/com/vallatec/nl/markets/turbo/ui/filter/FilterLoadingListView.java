/*
 * Behaves as LoadingListView but overrides inflateLayout, so the filter loading list layout is
 * inflated into this view instead; both constructors simply pass through.
 */
package com.vallatec.nl.markets.turbo.ui.filter;

import android.content.Context;
import android.util.AttributeSet;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.ui.components.LoadingListView;

/**
 * Basically a LoadingListView, but will inflate the components_filter_loading_list_view layout.
 */
public class FilterLoadingListView extends LoadingListView {


	public FilterLoadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterLoadingListView(Context context) {
		super(context);
	}


	@Override
	protected void inflateLayout(Context context) {
		inflate(context, R.layout.components_filter_loading_list_view, this);
	}
}
