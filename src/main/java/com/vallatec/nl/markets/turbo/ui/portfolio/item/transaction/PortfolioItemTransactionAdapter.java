/*
 * Shows one turbo's portfolio transactions as a list with a turbo header row at the top.
 * loadDataSet queues a background task that enriches the turbo from the "turbo" database. If the
 * turbo has a portfolio item, the task reads that item's transactions and returns them under the
 * "data" key. When the task completes, the header is rebuilt, the list contents are replaced, an
 * empty placeholder is added if nothing came back, and the adapter is marked fully loaded. The
 * other overrides tell the base class which layout and view class to use for the header, the
 * transaction rows, and the loading and empty states.
 */
package com.vallatec.nl.markets.turbo.ui.portfolio.item.transaction;

import android.content.Context;
import android.view.View;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemTransactionFactory;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;
import com.vallatec.nl.markets.turbo.models.PortfolioItemTransactionModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.components.ComponentEmptyAdapterView;
import com.vallatec.nl.markets.turbo.ui.components.ComponentLoadingAdapterView;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.adapter.AbstractLoadingAdapter;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

public class PortfolioItemTransactionAdapter extends AbstractLoadingAdapter<PortfolioItemTransactionModel>
{
	protected AdapterViewWrapper loadingAdapterView;
	private TurboModel turbo;

	protected int updateTurbosTaskId;

	/**
	 * Takes the current value of the inherited FIXED_ITEMS_TYPE_COUNTER and increments it, so the
	 * header gets a type id different from the fixed types claimed before it.
	 */
	private final int	TYPE_TURBO_HEADER = FIXED_ITEMS_TYPE_COUNTER++;

	public PortfolioItemTransactionAdapter(Context context, TurboModel turbo)
	{
		super(context);
		this.turbo = turbo;
	}

	@Override
	public void createFixedItem(int type)
	{
		// Every type, the header included, is still passed on to the base class afterwards.
		if (type == TYPE_TURBO_HEADER)
		{
			addHeaderItem(type, turbo, true);
		}
		super.createFixedItem(type);
	}

	@Override
	protected int getFixedItemLayout(int type)
	{
		return type == TYPE_TURBO_HEADER ? R.layout.view_portfolio_item_transaction_overview_turbo_header_list_item
				: super.getFixedItemLayout(type);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterView(View convertView, int type)
	{
		return type == TYPE_TURBO_HEADER ? new PortfolioItemTransactionTurboHeader(convertView.getContext(), convertView, this)
				: super.getNewFixedAdapterView(convertView, type);
	}

	@Override
	public CustomRunnable loadDataSet()
	{

		return Application.getBackgroundManager().addTask(new CustomRunnable()
		{

			@Override
			public void runCode()
			{
				TurboDb db = (TurboDb) Application.getDatabase("turbo");

				if (turbo != null)
				{
					TurboFactory turboFactory = (TurboFactory) db.getFactory(0);

					turboFactory.enrich(turbo, 2);
					// Without a portfolio item no "data" entry is added, so the completion step
					// falls back to an empty Vector and shows the empty placeholder.
					if (turbo != null && turbo.getPortfolioItem() != null)
					{
						PortfolioItemTransactionFactory factory = (PortfolioItemTransactionFactory) db.getFactory(3);
						List<PortfolioItemTransactionModel> items = factory.getByPortfolioItemId(turbo.getPortfolioItem().getId());

						addResponseData("data", items);
					}
				}
			}

			@Override
			public void onCustomRunnablePostExecute(CustomRunnableResponse response)
			{
				// Headers are cleared before the header is added again, so repeated loads do not
				// stack duplicate turbo headers.
				removeAllHeaders();

				@SuppressWarnings("unchecked")
				Vector<PortfolioItemTransactionModel> list = (Vector<PortfolioItemTransactionModel>) response.get("data", new Vector<PortfolioItemTransactionModel>());

				if (turbo != null)
					addHeaderItem(TYPE_TURBO_HEADER, turbo, false);

				if (list != null)
				{
					// Clearing first makes a reload replace the rows instead of appending to them.
					PortfolioItemTransactionAdapter.this.getList().clear();
					addToList(list);
				}

				// This runs after the new rows are added, so the placeholder appears only when the
				// loaded list is empty.
				if (PortfolioItemTransactionAdapter.this.getList().size() == 0)
				{
					createFixedItem(TYPE_EMPTY_ADAPTER);
				}

				setAllObjectsLoaded();
				loadDataSetDone();
			}
		});
	}

	@Override
	protected int getItemLayout(int type)
	{
		return R.layout.view_portfolio_item_transaction_overview_list_item;
	}

	@Override
	public int getViewTypeCount()
	{
		// Android requires getViewTypeCount to cover every type the adapter can return, so two
		// extra types are reserved beyond the base class's count.
		return super.getViewTypeCount() + 2;
	}

	@Override
	protected AbstractAdapterViewItemView<PortfolioItemTransactionModel> getNewAdapterView(View convertView, int type)
	{
		return new PortfolioItemTransactionAdapterView(convertView.getContext(), convertView);
	}

	@Override
	protected Serializable getFixedItemLoadingData()
	{
		// The string resource id is autoboxed to an Integer to satisfy the Serializable return
		// type.
		return R.string.loading_portfolio_item_transactions;
	}

	@Override
	protected Serializable getFixedItemEmptyAdapterData()
	{
		return R.string.no_portfolio_item_transactions_found;
	}

	@Override
	protected int getFixedItemLayoutEmptyAdapter()
	{
		return R.layout.component_empty_adapter_view;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterViewEmptyAdapter(View convertView)
	{
		return new ComponentEmptyAdapterView(convertView.getContext(), convertView);
	}

	@Override
	protected int getFixedItemLayoutLoading()
	{
		return R.layout.component_loading_adapter_view;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterViewLoading(View convertView)
	{
		return new ComponentLoadingAdapterView(convertView.getContext(), convertView);
	}

}
