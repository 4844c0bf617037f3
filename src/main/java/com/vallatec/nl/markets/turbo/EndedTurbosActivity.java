/*
 * Reuses the active turbos screen's wiring with the ended-turbos layout, fragment, top bar and
 * title by overriding its four resource getters.
 */
package com.vallatec.nl.markets.turbo;

public class EndedTurbosActivity extends ActiveTurbosActivity {
    @Override
    protected int getTurbosOverviewRes() {
        return R.activity_ended_turbos_overview.overview_fragment;
    }

    @Override
    protected int getTitleRes() {
        return R.string.activity_turbo_ended_title;
    }

    @Override
    protected int getTopBarRes() {
        return R.activity_ended_turbos_overview.top;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ended_turbos_overview;
    }
}
