/*
 * Shows the favourite turbos by reusing the parent overview's layout and lifecycle, but with a
 * TurboFavAdapter built in createNewAdapter. onCreateView registers a
 * DatabaseAbstractLoadingAdapterChangeListener on the table of factory 0 of the "turbo" database.
 * It first removes any listener left from an earlier view, so one listener stays registered at a
 * time. onPause makes that listener cache events, onResume stops the caching, and onDestroy
 * removes the listener. The refresh menu resets the adapter and adds the filter header again.
 */
package com.vallatec.nl.markets.turbo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.vallatec.nl.markets.turbo.ui.menu.RefreshMenu;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboFavAdapter;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.database.IFactory;
import nl.obvorix.framework.widget.adapter.DatabaseAbstractLoadingAdapterChangeListener;

/**
 *
 * @see nl.obvorix.framework.app.fragments.Fragment 
 */
public class FavoriteTurbosOverview extends ActiveTurbosOverview
{

	/**
	 * Holds the listener that is currently registered. It is null before the first view and after
	 * unsetDbListener, which is why the pause and resume handlers check it.
	 */
	private DatabaseAbstractLoadingAdapterChangeListener changeListener;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View rootView = super.onCreateView( inflater, container, savedInstanceState );

		// Get factory
		IFactory factory = Application.getDatabase( "turbo" ).getFactory( 0 );

		// Without this removal, a new view would add a second listener for the same table while
		// the first one stays registered.
		if ( changeListener != null )
		{
			unsetDbListener();
		}

		// The new listener is registered and stored in one step, so unsetDbListener later removes
		// this same instance.
		Database.addDatabaseDataChangeListener( factory.getTableName(), changeListener = new DatabaseAbstractLoadingAdapterChangeListener(
				adapter ) );

		return rootView;
	}

	@Override
	protected void createNewAdapter()
	{
		adapter = new TurboFavAdapter( listView, getActivity(), filterState );
	}

	@Override
	public void onDestroy()
	{
		unsetDbListener();

		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		// While the fragment is paused, change events are cached instead of being applied;
		// onResume turns the caching off again.
		if ( changeListener != null )
		{
			changeListener.startCachingEvents();
		}

		super.onPause();
	}

	@Override
	public void onResume()
	{
		if ( changeListener != null )
		{
			changeListener.stopCachingEvents();
		}

		super.onResume();
	}

	/**
	 * Looks up the table name the same way onCreateView does, so the listener is removed from the
	 * table it was added to. The field is then cleared so the null checks in the lifecycle methods
	 * skip it.
	 */
	private void unsetDbListener()
	{
		// Get factory
		IFactory factory = Application.getDatabase( "turbo" ).getFactory( 0 );

		// Remove listener
		Database.removeDatabaseDataChangeListener( factory.getTableName(), changeListener );

		// Kill change listener
		changeListener = null;
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		RefreshMenu appMenu = new RefreshMenu();
		appMenu.setOnRefreshListener( new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick( MenuItem item )
			{
				// After the reset, the filter header is added again through the parent's
				// addFilterHeaderView.
				adapter.reset( false );
				addFilterHeaderView();
				return true;
			}
		} );
		appMenu.loadMainMenu( menu );
	}
}
