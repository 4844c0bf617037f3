/*
 * Lists news items from a NewsAdapter inside an AdapterViewWrapper and opens a detail screen for
 * the tapped item. The fragment is retained, so the adapter built in the first onCreateView is
 * reused by later views, while the wrapper is looked up again on each view. Item clicks are only
 * listened for between onResume and onPause. A tap sends the adapter's whole list plus the tapped
 * position to NewsDetailActivity in a ParcelableBundle. The refresh menu resets the adapter.
 */
package com.vallatec.nl.markets.turbo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vallatec.nl.markets.turbo.NewsDetailActivity;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.NewsModel;
import com.vallatec.nl.markets.turbo.ui.menu.RefreshMenu;
import com.vallatec.nl.markets.turbo.ui.news.NewsAdapter;

import java.util.Map;
import java.util.Vector;

import nl.obvorix.framework.app.ActivityTransitionManager;
import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.app.fragments.Fragment;
import nl.obvorix.framework.os.ParcelableBundle;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

/**
 *
 * @see nl.obvorix.framework.app.fragments.Fragment 
 */
public class NewsOverview extends Fragment implements AdapterView.OnItemClickListener
{

	private NewsAdapter adapter;
	private AdapterViewWrapper listViewWrapper;
	protected Map<String, Object> savedValues;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setHasOptionsMenu( true );
		// Retaining the instance keeps the adapter and its loaded items when the activity is
		// recreated. onCreateView only builds a new adapter when none exists yet.
		setRetainInstance( true );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Set rootview
		View rootView = inflater.inflate( R.layout.fragment_news_overview, container, false );

		// Get list wrapper
		listViewWrapper = (AdapterViewWrapper) rootView.findViewById( R.fragment_news_overview.list );

		// Create adapter
		if ( adapter == null )
		{
			adapter = new NewsAdapter( getActivity().getBaseContext() );
		}

		// Set adapter
		listViewWrapper.setAdapter( this.adapter );

		return rootView;
	}

	@Override
	public void onPause()
	{
		// Removing the click listener while paused stops taps from starting the detail activity
		// when the fragment is not in front; onResume sets it again.
		listViewWrapper.getAdapterView().setOnItemClickListener( null );
		super.onPause();
	}

	@Override
	public void onResume()
	{
		listViewWrapper.getAdapterView().setOnItemClickListener( this );
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		Debug.d( "ondestroy" );
		// Both references are cleared so the destroyed fragment no longer holds the list view
		// wrapper or the adapter.
		listViewWrapper = null;
		if ( adapter != null )
		{
			adapter = null;
		}

		super.onDestroy();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onItemClick( AdapterView<?> adapterView, View v, int position, long id )
	{
		// Taps are ignored while the adapter is still loading, so getItemAtPosition is only read
		// once items are present.
		if ( !adapter.isLoading() )
		{
			NewsModel item = (NewsModel) adapterView.getItemAtPosition( position );

			// Track
			Application.getGoogleAnalyticsHelper().trackEvent( "News item clicked", item.getTitle() );

			// Create intend
			Intent i = new Intent();

			// Create data
			ParcelableBundle data = new ParcelableBundle();
			// The detail screen receives the whole list, cast to a raw Vector for the bundle,
			// together with the index. Tapping the fourth row, for example, sends position 3.
			data.put( "newsItems", (Vector) adapter.getList() );
			data.put( "position", position );

			// Put in intent
			i.putExtra( "data", (Parcelable) data );

			// Start detail screen
			ActivityTransitionManager.getInstance().startActivity( Application.getActivity(), NewsDetailActivity.class, i );

		}
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		// Load the menu and handle refresh
		RefreshMenu appMenu = new RefreshMenu();
		appMenu.setOnRefreshListener( new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick( MenuItem item )
			{
				// Refresh resets the adapter with false, and returning true marks the menu click
				// as handled.
				adapter.reset( false );
				return true;
			}
		} );

		appMenu.loadMainMenu( menu );

		super.onCreateOptionsMenu( menu, inflater );

	}

}
