/*
 * Lists portfolio items through a PortfolioItemAdapter and opens the turbo detail screen for a
 * tapped item. Because the fragment is retained, the adapter and its
 * DatabaseAbstractLoadingAdapterChangeListener on the "portfolioItem" table are created once, on
 * the first onCreateView. The listener is removed in onDestroy. onResume restarts the adapter's
 * updating, redraws the list, asks for an immediate update and stops event caching. onPause stops
 * the updating and starts caching, so change events that arrive during a pause are cached instead
 * of applied.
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
import com.vallatec.nl.markets.turbo.ui.menu.MainMenu;
import com.vallatec.nl.markets.turbo.ui.portfolio.item.PortfolioItemAdapter;
import com.vallatec.nl.markets.turbo.util.ActivityStarter;

import nl.obvorix.framework.app.fragments.Fragment;
import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.widget.adapter.DatabaseAbstractLoadingAdapterChangeListener;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

/**
 *
 * @see nl.obvorix.framework.app.fragments.Fragment 
 */
public class PortfolioItemOverview extends Fragment implements AdapterView.OnItemClickListener
{

	private PortfolioItemAdapter adapter;
	private AdapterViewWrapper listViewWrapper;
	/**
	 * Set only together with the adapter. It stays null if no view was ever created, which is why
	 * the lifecycle methods check it.
	 */
	private DatabaseAbstractLoadingAdapterChangeListener changeListener;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setHasOptionsMenu( true );
		setRetainInstance( true );

	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Set rootview
		View rootView = inflater.inflate( R.layout.fragment_portfolio_item_overview, container, false );

		// Get list wrapper
		listViewWrapper = (AdapterViewWrapper) rootView.findViewById( R.fragment_portfolio_item_overview.list );

		// Create adapter
		if ( adapter == null )
		{
			// The adapter and the listener are created together, on the first view only. Later
			// views of the retained fragment reuse both, so a single listener is registered.
			adapter = new PortfolioItemAdapter( listViewWrapper, getActivity() );
			Database.addDatabaseDataChangeListener( "portfolioItem", changeListener = new DatabaseAbstractLoadingAdapterChangeListener( adapter ) );
		}

		// Set adapter
		listViewWrapper.setAdapter( this.adapter );

		// Add listener
		listViewWrapper.getAdapterView().setOnItemClickListener( this );

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		// Unregisters the listener added with the adapter, so the shared database no longer holds it.
		Database.removeDatabaseDataChangeListener( "portfolioItem", changeListener );

		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		// Relies on onCreateView having built the adapter before the first resume, since the
		// adapter is used below without a null check.
		super.onResume();

		// Start updating now
		adapter.resumeUpdating();
		adapter.notifyDataSetChanged();
		// Once updating has resumed and the list has been redrawn with its current data, updateNow
		// asks for an update straight away.
		adapter.updateNow();

		if ( changeListener != null )
		{
			changeListener.stopCachingEvents();
		}
	}

	@Override
	public void onPause()
	{
		// Stop updating now
		adapter.stopUpdating();

		if ( changeListener != null )
		{
			changeListener.startCachingEvents();
		}

		super.onPause();
	}

	@Override
	public void onItemClick( AdapterView<?> av, View arg1, int position, long arg3 )
	{
		// Taps are ignored while the adapter is loading, and rows whose item is not a
		// PortfolioItemModel are skipped.
		if ( !adapter.isLoading() )
		{
			Object obj = av.getItemAtPosition( position );

			if ( obj instanceof PortfolioItemModel )
			{
				PortfolioItemModel portfolioItem = (PortfolioItemModel) obj;

				ActivityStarter.startTurboDetail( portfolioItem.getTurbo(), 2 );
			}
		}
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		// Load the main menu
		MainMenu appMenu = new MainMenu();
		appMenu.loadMainMenu( menu );

		super.onCreateOptionsMenu( menu, inflater );

	}

}
