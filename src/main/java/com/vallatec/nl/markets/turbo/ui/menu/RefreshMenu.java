/*
 * Extends MainMenu with a refresh entry whose handling is delegated to a listener set by the
 * caller; every other id goes to MainMenu.
 */
package com.vallatec.nl.markets.turbo.ui.menu;

import android.view.Menu;
import android.view.MenuItem;

import com.vallatec.nl.markets.turbo.R;

public class RefreshMenu extends MainMenu {
	private static final int MenuRefresh = 101;
	private MenuItem.OnMenuItemClickListener refreshListener;

	@Override
	public void loadMainMenu(Menu menu) {
		super.loadMainMenu(menu);

		// Order 1 places refresh right after home (order 0) and before exit (999); id 101 must
		// differ from MainMenu's ids 2 and 3.
		MenuItem i = menu.add(0, MenuRefresh, 1, R.string.menu_refresh);
		i.setIcon(R.drawable.menu_refresh);
		i.setOnMenuItemClickListener(this);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean returnValue;
		int itemId = item.getItemId();

		if (itemId == MenuRefresh) {
			// With no listener set, refresh is still reported as handled and does nothing.
			if (refreshListener != null) {
				returnValue = refreshListener.onMenuItemClick(item);
			} else {
				returnValue = true;
			}
		} else {
			returnValue = super.onMenuItemClick(item);
		}

		return returnValue;
	}

	public void setOnRefreshListener(MenuItem.OnMenuItemClickListener listener) {
		refreshListener = listener;
	}
}
