/*
 * Top bar with one extra image button and a spacer beside it, looked up from the inflated layout
 * after the TopBar constructor has run. Show and hide toggle both views together. GONE removes
 * them from the layout rather than leaving a gap.
 */
package com.vallatec.nl.markets.turbo.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.vallatec.nl.markets.turbo.R;

public class TopBarOneButton extends TopBar
{
	public TopBarOneButton(Context context, AttributeSet attrs, int layout)
	{
		super(context, attrs, layout);
		init();
	}

	/**
	 * The one-button layout must also contain the logo and title ids that TopBar looks up.
	 */
	public TopBarOneButton(Context context, AttributeSet attrs)
	{
		super(context, attrs, R.layout.top_bar_one_button);
		init();
	}

	public ImageButton getButtonOne()
	{
		return buttonOne;
	}

	private View buttonOneSpacer;
	private ImageButton buttonOne;

	private void init()
	{
		buttonOne = (ImageButton)findViewById(R.top_bar.button_one);
		buttonOneSpacer = findViewById(R.top_bar.button_one_spacer);
	}

	public void showButtonOne()
	{
		buttonOne.setVisibility(VISIBLE);
		buttonOneSpacer.setVisibility(VISIBLE);
	}

	public void hideButtonOne()
	{
		buttonOne.setVisibility(GONE);
		buttonOneSpacer.setVisibility(GONE);
	}
}
