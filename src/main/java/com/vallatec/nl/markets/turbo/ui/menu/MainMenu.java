/*
 * Builds an options menu with a home entry and an exit entry, followed by the framework's debug
 * entries, and handles clicks on both. RefreshMenu adds its entry after calling this loadMainMenu,
 * and passes ids it does not own back to onMenuItemClick here.
 */
package com.vallatec.nl.markets.turbo.ui.menu;

import android.view.Menu;
import android.view.MenuItem;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.util.ActivityStarter;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.view.DebugMenu;

public class MainMenu implements MenuItem.OnMenuItemClickListener {
	private static final int MenuExit = 3;
	private static final int MenuHome = 2;

	public void loadMainMenu(Menu menu) {
		menu.setQwertyMode(true);

		// Order 0 puts home first and order 999 puts exit last; RefreshMenu inserts refresh at
		// order 1 between them.
		MenuItem i = menu.add(0, MenuHome, 0, R.string.menu_home);
		i.setIcon(R.drawable.menu_home);
		i.setOnMenuItemClickListener(this);

		i = menu.add(0, MenuExit, 999, R.string.menu_exit);
		i.setIcon(R.drawable.menu_close);
		i.setOnMenuItemClickListener(this);

		DebugMenu debugMenu = new DebugMenu();
		debugMenu.loadMainMenu(menu);
	}

	public boolean onMenuItemClick(MenuItem item) {
		boolean returnValue = true;

		int itemId = item.getItemId();

		if (itemId == MenuExit) {
			// Exit sends the whole task to the background rather than finishing the activity.
			nl.obvorix.framework.app.Application.getActivity().moveTaskToBack(true);
		} else if (itemId == MenuHome) {
			ActivityStarter.startHome();
		} else {
			returnValue = false;
		}

		return returnValue;
	}
}
