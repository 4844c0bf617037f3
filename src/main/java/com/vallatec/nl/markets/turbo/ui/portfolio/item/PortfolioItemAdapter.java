/*
 * Backs the portfolio list: a background task loads the portfolio items that have transactions
 * from the "turbo" database, enriches them, and totals their yields into a shared
 * PortfolioSummary. The UI thread then swaps the items into the list. The summary object is filled
 * on the worker thread, shown as the header item's data, and refreshed from the current list by
 * postUpdate. The fixed-item hooks send the summary header type to its own layout and view class
 * and pass every other type on to the superclass.
 */
package com.vallatec.nl.markets.turbo.ui.portfolio.item;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemFactory;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.ui.TurboRelatedAdapter;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

public class PortfolioItemAdapter extends TurboRelatedAdapter<PortfolioItemModel> implements AbsListView.OnScrollListener {

	private static final int UPDATE_FREQUENCY = 3;
	/**
	 * Each instance takes the next value of the inherited counter, so this header type never
	 * collides with other fixed types drawn from the same counter.
	 */
	public final int TYPE_PORTFOLIO_SUMMARY_HEADER = FIXED_ITEMS_TYPE_COUNTER++;
	/**
	 * One instance is shared by the load task, which computes it, the header row, which displays
	 * it, and postUpdate, which recomputes it.
	 */
	private PortfolioSummary summary = new PortfolioSummary();
	protected ListView lv;
	protected int updateTurbosTaskId;
	protected AdapterViewWrapper loadingAdapterView;

	public PortfolioItemAdapter(AdapterViewWrapper loadingAdapterView, Context context) {
		super(loadingAdapterView, context);
		// The cast assumes the wrapped view is a ListView; any other adapter view throws
		// ClassCastException here.
		lv = (ListView) loadingAdapterView.getRawAdapterView();
		loadingAdapterView.addOnScrollListener(this);

		// The update strategy and frequency are set before periodic updates are switched on, so
		// the first scheduled update already uses them.
		setUpdateStrategy(UPDATE_STRATEGY.FULL);
		setUpdateFrequency(UPDATE_FREQUENCY);
		enablePeriodicUpdates(true);
	}

	@Override
	public void createFixedItem(int viewType) {
		if (viewType == TYPE_PORTFOLIO_SUMMARY_HEADER) {
			// The header is added here without data; loadDataSet re-adds it with the summary once
			// items are loaded.
			addHeaderItem(viewType, null, false);
		}

		super.createFixedItem(viewType);
	}

	@Override
	protected int getFixedItemLayout(int viewType) {
		if (viewType == TYPE_PORTFOLIO_SUMMARY_HEADER) {
			return R.layout.view_portfolio_summary_list_view;
		}

		return super.getFixedItemLayout(viewType);
	}

	@Override
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterView(View convertView, int viewType) {
		if (viewType == TYPE_PORTFOLIO_SUMMARY_HEADER) {
			return new ViewPortfolioSummaryHeader(convertView.getContext(), convertView);
		}

		return super.getNewFixedAdapterView(convertView, viewType);
	}

	@Override
	public CustomRunnable loadDataSet() {
		// The task is recorded as the last executed task and cleared again on completion or
		// cancellation, so the superclass can tell that a load is in flight.
		return setLastExecutedTask(Application.getBackgroundManager().addTask(new CustomRunnable("Name = turboBaseAdapter") {
			@Override
			public void runCode() {
				PortfolioItemFactory factory = (PortfolioItemFactory) ((TurboDb) Application.getDatabase("turbo")).getFactory(2);
				@SuppressWarnings("unchecked")
				List<PortfolioItemModel> items = factory.enrich(factory.getAllThatHaveTransactions(), 1);
				addResponseData("data", items);

				// The balance is computed on the worker thread before post-execute, so the header
				// shows a total that matches the list it sits above.
				summary.calculateNewBalance(items);
			}
			
			@Override
			public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
				// Headers are removed first so that each reload leaves exactly one summary header
				// rather than adding another.
				removeAllHeaders();
				// The cast assumes the factory returned a Vector, since the response holds the
				// object stored under "data".
				@SuppressWarnings("unchecked") Vector<PortfolioItemModel> list = ((Vector<PortfolioItemModel>) response.get("data"));
				addHeaderItem(TYPE_PORTFOLIO_SUMMARY_HEADER, summary, false);
				// The size is captured before replacement to detect the first load that brings in
				// data.
				int origionalSize = getList().size();
				
				// With null data the previous items are kept unchanged.
				if (list != null) {
					getList().clear();
					addToList(list);
				}
				
				if (getList().size() == 0) {
					createFixedItem(TYPE_EMPTY_ADAPTER);
				}
				
				setAllObjectsLoaded();
				loadDataSetDone();
				
				// This starts the update task only on a transition from empty to filled; for
				// example, going from 0 to 5 items starts it, while going from 3 to 4 does not.
				if (origionalSize == 0 && getList().size() > 0) {
					updateUpdateTask(true);
				}
				
				setLastExecutedTask(null);
			}
			
			@Override
			public void onCustomRunnableCanceledInRuntime() {
				setLastExecutedTask(null);
			}
		}));
	}

	@Override
	protected int getItemLayout(int viewType) {
		return R.layout.view_portfolio_item_overview_list_item;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 2;
	}

	@Override
	protected AbstractAdapterViewItemView<PortfolioItemModel> getNewAdapterView(View convertView, int viewType) {
		// The view type is ignored: every regular row uses the same item view.
		return new PortfolioItemAdapterView(convertView.getContext(), convertView);
	}

	@Override
	protected Serializable getFixedItemLoadingData() {
		return R.string.loading_portfolio_items;
	}

	@Override
	protected Serializable getFixedItemEmptyAdapterData() {
		return R.string.no_portfolio_items_found;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public List<Integer> getStatuses() {
		return null;
	}

	@Override
	public void postUpdate() {
		// The total is recomputed from the list as it stands now, so the header follows yields
		// that have changed since the load.
		summary.calculateNewBalance(getList());
	}
}
