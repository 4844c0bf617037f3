/*
 * Builds the overview list of the filter screen. loadDataSet synchronously creates one row each
 * for category, underlying and type, and each row carries the current selection text from the
 * shared FilterState. No background task is returned. The reset footer clears that FilterState and
 * resets this adapter through a listener that holds both.
 */
package com.vallatec.nl.markets.turbo.ui.filter;

import android.content.Context;
import android.view.View;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.util.FilterState;

import java.util.Vector;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.util.CollectionUtils;
import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.adapter.AbstractLoadingAdapter;

/**
 * Filter adapter for the main filter activity.
 */
public class FilterMainAdapter extends FilterAdapter<FilterCategory> {

	public FilterMainAdapter(Context context, FilterState filterState) {
		super(context, filterState);
	}

	@Override
	protected CustomRunnable loadDataSet() {
		Vector<FilterCategory> result = new Vector<FilterCategory>();

		// Rows are built in the fixed order category, underlying, type.
		FilterCategory e = new FilterCategory(Application.getActivity().getString(R.string.activity_filter_category));
		e.setSelectedValue(filterState.getSelectedValuesAsString(FilterState.TYPE_CATEGORIES));
		result.add(e);

		e = new FilterCategory(Application.getActivity().getString(R.string.activity_filter_underlying));
		e.setSelectedValue(filterState.getSelectedValuesAsString(FilterState.TYPE_UNDERLYING));
		result.add(e);

		e = new FilterCategory(Application.getActivity().getString(R.string.activity_filter_type));
		e.setSelectedValue(filterState.getSelectedValuesAsString(FilterState.TYPE_TYPES));
		result.add(e);
		
		// The order is: add the rows, mark everything loaded, add the empty row if the list is
		// still empty, and only then finish loading, so the empty check sees the final list.
		addToList(result);
		setAllObjectsLoaded();

		if (CollectionUtils.isEmpty(getList())) {
			createFixedItem(TYPE_EMPTY_ADAPTER);
		}

		loadDataSetDone();

		// Null because all work happens here rather than in a queued task, unlike
		// FilterSelectAdapter.
		return null;
	}

	@Override
	protected int getItemLayout(int type) {
		return R.layout.activity_filter_overview_list_item;
	}

	@Override
	protected AbstractAdapterViewItemView<FilterCategory> getNewAdapterView(View convertView, int type) {
		return new FilterMainAdapterView(convertView.getContext(), convertView);
	}

	@Override
	protected int getHeaderTitle() {
		return R.string.activity_filter_select_a_filter_below;
	}

	/**
	 * Listener which will reset the filters and update the UI
	 */
	private static class FilterResetListener extends AbstractOnClickListener {

		public FilterResetListener(Object... args) {
			super(args);
		}

		@Override
		public void onClick(View v) {
			// Arguments are read by position, so the call in getFilterListOnResetListener must
			// pass the FilterState first and the adapter second.
			FilterState filterState = (FilterState) args[0];
			AbstractLoadingAdapter<?> adapter = (AbstractLoadingAdapter<?>) args[1];
			// The shared state is cleared before the adapter reset, so any rows rebuilt by
			// loadDataSet read the cleared selection text.
			filterState.resetFilters();
			adapter.reset(true);
		}
	}

	@Override
	protected AbstractOnClickListener getFilterListOnResetListener() {
		return new FilterResetListener(filterState, this);
	}
	
	@Override
	protected boolean centerHeaderTitle() {
		return true;
	}

}
