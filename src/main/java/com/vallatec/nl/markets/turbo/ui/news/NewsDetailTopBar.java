/*
 * A two-button top bar for the news detail screen whose buttons show previous and next icons. Both
 * constructors call init after the superclass constructor has run, so the buttons exist when their
 * images are set. The two-argument form uses the default two-button layout.
 */
package com.vallatec.nl.markets.turbo.ui.news;

import android.content.Context;
import android.util.AttributeSet;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.ui.components.TopBarTwoButton;

public class NewsDetailTopBar extends TopBarTwoButton {

	public NewsDetailTopBar(Context context, AttributeSet attrs, int layoutId) {
		super(context, attrs, layoutId);
		init();
	}

	public NewsDetailTopBar(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.top_bar_two_button);
		init();
	}

	private void init() {
		getButtonOne().setImageDrawable(getResources().getDrawable(R.drawable.activity_news_previous));
		getButtonTwo().setImageDrawable(getResources().getDrawable(R.drawable.activity_news_next));
	}
}
