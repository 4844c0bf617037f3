/*
 * Reuses the active turbos screen with the favorites resources, then hides both top-bar buttons so
 * this list shows no filter or search buttons.
 */
package com.vallatec.nl.markets.turbo;

import android.os.Bundle;

public class FavoriteTurbosActivity extends ActiveTurbosActivity {
    @Override
    protected int getTurbosOverviewRes() {
        return R.activity_favorite_turbos_overview.overview_fragment;
    }

    @Override
    protected int getTitleRes() {
        return R.string.activity_turbo_fav_title;
    }

    @Override
    protected int getTopBarRes() {
        return R.activity_favorite_turbos_overview.top;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_favorite_turbos_overview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent onCreate must run first, because it assigns topBar and wires the buttons
        // hidden here. The hardware search key, handled in the parent, still opens search.
        super.onCreate(savedInstanceState);
        topBar.hideButtonOne();
        topBar.hideButtonTwo();
    }
}
