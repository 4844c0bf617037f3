/*
 * Screen whose content comes from the activity_news_overview layout; it only sets the top bar
 * title.
 */
package com.vallatec.nl.markets.turbo;

import android.os.Bundle;

import com.vallatec.nl.markets.turbo.ui.components.TopBar;

import nl.obvorix.framework.app.fragments.FragmentActivity;

public class NewsOverviewActivity extends FragmentActivity {

	private TopBar topBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_overview);

		topBar = (TopBar) findViewById(R.activity_news_overview.top);
		topBar.setTitle(R.string.activity_news_overview_title);
	}
}
