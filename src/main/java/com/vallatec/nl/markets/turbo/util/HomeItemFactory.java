/*
 * Builds the ordered tiles for the home grid. Each tile is an anonymous HomeGridItem that holds a
 * title string resource, an icon and a shared background drawable, and its onClick starts one
 * activity through ActivityTransitionManager. The news tile depends on the local language code, so
 * the grid holds either five or six tiles.
 */
package com.vallatec.nl.markets.turbo.util;

import android.view.View;

import com.vallatec.nl.markets.turbo.ActiveTurbosActivity;
import com.vallatec.nl.markets.turbo.AlertsOverviewActivity;
import com.vallatec.nl.markets.turbo.EndedTurbosActivity;
import com.vallatec.nl.markets.turbo.FavoriteTurbosActivity;
import com.vallatec.nl.markets.turbo.NewsOverviewActivity;
import com.vallatec.nl.markets.turbo.PortfolioItemsOverviewActivity;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.HomeGridItem;

import java.util.ArrayList;

import nl.obvorix.framework.app.Activity;
import nl.obvorix.framework.app.ActivityTransitionManager;
import nl.obvorix.framework.app.Application;

/**
 * Factory to create the HomeItems used in the HomeActivity to start the other activities.
 */
public class HomeItemFactory {
	
	/**
	 * This method creates the items to show in the grid on the HomeActivity.
	 * @return ArrayList<HomeGridItem>
	 */
	public final static ArrayList<HomeGridItem> getHomeItems(Activity activity) {
		// Tiles appear in the order they are added below, so moving an add call moves that tile in
		// the grid.
		final ArrayList<HomeGridItem> items = new ArrayList<HomeGridItem>();
		
		items.add(new HomeGridItem(R.string.home_turbos, 
				R.drawable.activity_home_icon_turbos,
				R.drawable.activity_home_grid_item_background ) {
			@Override
			public void onClick(View v) {
				// Return to active turbos
				ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), ActiveTurbosActivity.class);
			}
		});

		items.add(new HomeGridItem(R.string.home_terminated, 
				R.drawable.activity_home_icon_ended,
				R.drawable.activity_home_grid_item_background ) {
			@Override
			public void onClick(View v) {
				// Application.getActivity() is read when the tile is clicked, not when the list is
				// built, so the current activity at that moment is used to start the next one.
				ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), EndedTurbosActivity.class);
			}
		});
		// Only the exact code "nl" adds the news tile. For any other code the list has five items,
		// and favorites, alerts and portfolio each sit one position earlier.
		if(Application.getLocalLanguageCode().equals("nl")){
		items.add(new HomeGridItem(R.string.home_news, 
				R.drawable.activity_home_icon_news,
				R.drawable.activity_home_grid_item_background ) {
			@Override
			public void onClick(View v) {
				ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), NewsOverviewActivity.class);
			}
		});
		}
		
		items.add(new HomeGridItem(R.string.home_favorites, 
				R.drawable.activity_home_icon_favorites,
				R.drawable.activity_home_grid_item_background ) {
			@Override
			public void onClick(View v) {
				ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), FavoriteTurbosActivity.class);
			}
		});
		
		items.add(new HomeGridItem(R.string.home_alerts, 
				R.drawable.activity_home_icon_alerts,
				R.drawable.activity_home_grid_item_background ) {
			@Override
			public void onClick(View v) {
				ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), AlertsOverviewActivity.class);
			}
		});

		items.add(new HomeGridItem(R.string.home_portfolio, 
				R.drawable.activity_home_icon_portfolio,
				R.drawable.activity_home_grid_item_background ) {
			@Override
			public void onClick(View v) {
				ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), PortfolioItemsOverviewActivity.class);
			}
		});
		
		// Each call builds and returns a new list with new tile objects.
		return items;
	}
}
