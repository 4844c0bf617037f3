/*
 * Hosts a turbo overview fragment under a two-button top bar and routes filter, search and result
 * events to that fragment. onCreate inflates the layout and finds the top bar and the fragment
 * through four overridable resource getters, so subclasses reuse the same wiring with other
 * layouts and titles. Both buttons and the hardware search key pass the fragment's current filter
 * state to a filter or search screen. Any result that comes back is forwarded to the fragment so
 * it can apply the new filter.
 */
package com.vallatec.nl.markets.turbo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.vallatec.nl.markets.turbo.fragment.ActiveTurbosOverview;
import com.vallatec.nl.markets.turbo.ui.components.TopBarTwoButton;
import com.vallatec.nl.markets.turbo.util.ActivityStarter;
import com.vallatec.nl.markets.turbo.util.FilterState;

import nl.obvorix.framework.app.ActivityTransitionManager;
import nl.obvorix.framework.app.fragments.FragmentActivity;

public class ActiveTurbosActivity extends FragmentActivity {
    protected TopBarTwoButton topBar;
    protected ActiveTurbosOverview turbosOverview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        topBar = (TopBarTwoButton) findViewById(getTopBarRes());
        topBar.setTitle(getTitleRes());
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment must be declared in the layout set above, and it is looked up by the id
        // from getTurbosOverviewRes. A subclass that changes the layout must also change that id.
        turbosOverview = (ActiveTurbosOverview) fragmentManager.findFragmentById(getTurbosOverviewRes());

        topBar.getButtonOne().setImageResource(R.drawable.icon_filter);
        topBar.getButtonOne().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The filter state is read when the button is clicked, not in onCreate, so the
                // screen that opens gets the filter as it stands after any earlier results.
                ActivityStarter.startFilterActivity(turbosOverview.getFilterState());
            }
        });

        // search icon
        topBar.getButtonTwo().setImageResource(R.drawable.icon_search);
        topBar.getButtonTwo().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ActivityStarter.startSearchActivity(turbosOverview.getFilterState());
            }
        });
    }

    protected int getTurbosOverviewRes() {
        return R.activity_active_turbos_overview.overview_fragment;
    }

    protected int getTopBarRes() {
        return R.activity_active_turbos_overview.top;
    }

    protected int getTitleRes() {
        return R.string.activity_turbo_active_title;
    }

    protected int getLayoutRes() {
        return R.layout.activity_active_turbos_overview;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The hardware search key opens the search screen for a result. It packs the filter state
        // under the FilterState class string, the same key FilterActivity reads. Every other key
        // keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            Intent intent = new Intent();
            intent.putExtra(FilterState.class.toString(), turbosOverview.getFilterState());
            ActivityTransitionManager.getInstance().startActivityForResult(Application.getActivity(),
                    SearchActivity.class, intent, SearchActivity.REQUEST_CODE_SEARCH);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the fragment receive results of screens started by the activity, such as
        // the search screen started above.
        turbosOverview.onActivityResult(requestCode, resultCode, data);
    }
}
