/*
 * Displays the alerts overview fragment under a titled top bar, passes activity results on to that
 * fragment, and fills the options menu from MainMenu.
 */
package com.vallatec.nl.markets.turbo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.vallatec.nl.markets.turbo.fragment.AlertsOverview;
import com.vallatec.nl.markets.turbo.ui.components.TopBar;
import com.vallatec.nl.markets.turbo.ui.menu.MainMenu;

import nl.obvorix.framework.app.fragments.FragmentActivity;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public class AlertsOverviewActivity extends FragmentActivity {
    @MapTo(R.activity_alerts_overview.top)
    private TopBar topBar;
    @MapTo(R.activity_alerts_overview.overview_fragment)
    private AlertsOverview alertsOverview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts_overview);
        // Binds topBar and alertsOverview from their MapTo ids. It has to come after
        // setContentView so those views exist.
        ViewMapper.populate(this);
        topBar.setTitle(R.string.activity_alerts_overview_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results of screens started from the overview reach the fragment that
        // handles them.
        alertsOverview.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MainMenu appMenu = new MainMenu();
        appMenu.loadMainMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }
}
