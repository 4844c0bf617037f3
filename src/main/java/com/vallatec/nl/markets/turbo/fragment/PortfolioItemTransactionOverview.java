/*
 * Lists the transactions of one turbo's portfolio item and opens detail screens when a row is
 * tapped. The list wrapper comes from onCreateView, so setData must be called after it. The first
 * setData call builds the adapter and registers a change listener on the
 * "portfolioItemTransaction" data so the adapter reloads when that data changes. Because the
 * instance is retained, the adapter and listener survive activity recreation until onDestroy
 * removes the listener.
 */
package com.vallatec.nl.markets.turbo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.PortfolioItemTransactionModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.menu.MainMenu;
import com.vallatec.nl.markets.turbo.ui.portfolio.item.transaction.PortfolioItemTransactionAdapter;
import com.vallatec.nl.markets.turbo.util.ActivityStarter;

import java.util.Map;

import nl.obvorix.framework.app.fragments.Fragment;
import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.widget.adapter.DatabaseAbstractLoadingAdapterChangeListener;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

public class PortfolioItemTransactionOverview extends Fragment implements AdapterView.OnItemClickListener {
	
	private TurboModel turbo;
	private PortfolioItemTransactionAdapter adapter;
	private DatabaseAbstractLoadingAdapterChangeListener changeListener;

	protected Map<String, Object> savedValues;
	private AdapterViewWrapper listViewWrapper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// With a retained instance, onCreate and onDestroy run only once across configuration
		// changes, so the adapter and listener persist while the view is rebuilt.
		setRetainInstance(true);
	}
	
	@Override
	public void onDestroy() {
		// The listener is removed before super so database changes stop reaching an adapter whose
		// fragment is gone.
		unsetDbListener();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_portfolio_item_transaction_overview, container, false);
		
		this.listViewWrapper = (AdapterViewWrapper)rootView.findViewById(R.fragment_portfolio_item_transaction_overview.list);
		this.listViewWrapper.getAdapterView().setOnItemClickListener(this);
		
		return rootView;
	}
	
	/**
	 * Calling this repeatedly is harmless: once the field is null, nothing happens.
	 */
	private void unsetDbListener(){
		if(this.changeListener != null){
			Database.removeDatabaseDataChangeListener("portfolioItemTransaction", this.changeListener);
			this.changeListener = null;
		}
	}
	
	@Override
	public void onResume() {
		// The listener is null until setData first runs.
		if(this.changeListener != null){
			this.changeListener.stopCachingEvents();
		}
		super.onResume();
	}

	public void setData(TurboModel turbo, PortfolioItemModel pim) {
		if(turbo == null) throw new IllegalArgumentException("turbo can not be null");
		
		this.turbo = turbo;
		
		// The adapter is built only once per fragment instance. Later calls keep the turbo given
		// on the first call inside the adapter, while the click handler uses the newest one.
		if(this.adapter == null){
			// The retained adapter outlives the activity, so it gets the application context.
			this.adapter = new PortfolioItemTransactionAdapter(this.getActivity().getApplicationContext(), this.turbo);
			// Dropping any earlier listener keeps at most one registered for this fragment.
			this.unsetDbListener();
			this.changeListener = new DatabaseAbstractLoadingAdapterChangeListener(this.adapter);
			Database.addDatabaseDataChangeListener("portfolioItemTransaction", this.changeListener);
		}
		
		// This runs on every call, because each onCreateView makes a new wrapper that has no
		// adapter yet.
		this.listViewWrapper.setAdapter(this.adapter);
	}

	public void setPortfolioItem(PortfolioItemModel item) {
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		Object itemObj = l.getItemAtPosition(position);
		// A transaction row opens its detail screen. Any other item at position 0 of a non-empty
		// list opens the turbo detail instead. Other non-transaction items do nothing.
		if(itemObj instanceof PortfolioItemTransactionModel){
			PortfolioItemTransactionModel transaction = (PortfolioItemTransactionModel)itemObj;
			ActivityStarter.startPortfolioItemTransactionDetail(this.turbo, this.turbo.getPortfolioItem(), transaction);
		} else if(position == 0 && l.getAdapter().getCount() > 0) {
			ActivityStarter.startTurboDetail(this.turbo, 0);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MainMenu appMenu = new MainMenu();
        appMenu.loadMainMenu(menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
}
