/*
 * Adds a second image button and spacer to the one-button bar. The two-argument constructor passes
 * top_bar_two_button up the chain, so that layout must hold the logo, the title and both buttons
 * with their spacers.
 */
package com.vallatec.nl.markets.turbo.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.vallatec.nl.markets.turbo.R;

public class TopBarTwoButton extends TopBarOneButton
{
	public TopBarTwoButton(Context context, AttributeSet attrs, int layout)
	{
		super(context, attrs, layout);
		init();
	}

	public TopBarTwoButton(Context context, AttributeSet attrs)
	{
		super(context, attrs, R.layout.top_bar_two_button);
		init();
	}

	public ImageButton getButtonTwo()
	{
		return buttonTwo;
	}

	private View buttonTwoSpacer;
	private ImageButton buttonTwo;

	/**
	 * This method is private, so it does not override the parent's init; both run, the parent's
	 * first.
	 */
	private void init()
	{
		buttonTwo = (ImageButton)findViewById(R.top_bar.button_two);
		buttonTwoSpacer = findViewById(R.top_bar.button_two_spacer);
	}

	public void showButtonTwo()
	{
		buttonTwo.setVisibility(VISIBLE);
		buttonTwoSpacer.setVisibility(VISIBLE);
	}

	public void hideButtonTwo()
	{
		buttonTwo.setVisibility(GONE);
		buttonTwoSpacer.setVisibility(GONE);
	}
}
