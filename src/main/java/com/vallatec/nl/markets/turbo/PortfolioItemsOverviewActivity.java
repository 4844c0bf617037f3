/*
 * Sets up the portfolio items overview screen, giving its top bar a title.
 */
package com.vallatec.nl.markets.turbo;

import android.os.Bundle;

import com.vallatec.nl.markets.turbo.ui.components.TopBar;

import nl.obvorix.framework.app.fragments.FragmentActivity;

public class PortfolioItemsOverviewActivity extends FragmentActivity {

    private TopBar topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_item_overview);
        // The top bar is looked up by id after setContentView has inflated the layout.
        topBar = (TopBar) findViewById(R.activity_portfolio_item_overview.top);
        topBar.setTitle(R.string.activity_portfolio_item_overview_title);
    }
}
