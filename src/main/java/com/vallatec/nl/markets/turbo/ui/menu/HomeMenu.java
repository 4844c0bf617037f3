/*
 * Builds the options menu for the home screen with one exit entry followed by the framework's
 * debug entries, and handles clicks on the exit entry. Exit moves the task to the back instead of
 * finishing the activity.
 */
package com.vallatec.nl.markets.turbo.ui.menu;

import android.view.Menu;
import android.view.MenuItem;

import com.vallatec.nl.markets.turbo.R;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.view.DebugMenu;

public class HomeMenu implements MenuItem.OnMenuItemClickListener {
	private static final int MenuExit = 2;

	public void loadMainMenu(Menu menu) {
		menu.setQwertyMode(true);

		// Order 999 places exit after any entry added with a lower order.
		MenuItem i = menu.add(0, MenuExit, 999, R.string.menu_exit);
		i.setIcon(R.drawable.menu_close);
		i.setOnMenuItemClickListener(this);

		DebugMenu debugMenu = new DebugMenu();
		debugMenu.loadMainMenu(menu);
	}

	public boolean onMenuItemClick(MenuItem item) {
		boolean returnValue = true;

		int itemId = item.getItemId();

		if (itemId == MenuExit) {
			nl.obvorix.framework.app.Application.getActivity().moveTaskToBack(true);
		} else {
			// Any other id is reported as unhandled by returning false.
			returnValue = false;
		}

		return returnValue;
	}
}
