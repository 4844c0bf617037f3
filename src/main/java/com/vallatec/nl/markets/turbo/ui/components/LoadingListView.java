/*
 * A list wrapper whose only customisation is its layout: inflateLayout inflates
 * components_loading_list_view into this view as parent. Both constructors then call an init that
 * does nothing.
 */
package com.vallatec.nl.markets.turbo.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import com.vallatec.nl.markets.turbo.R;

import nl.obvorix.framework.widget.list.AdapterViewWrapper;

public class LoadingListView extends AdapterViewWrapper
{
	public LoadingListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public LoadingListView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{

	}

	@Override
	protected void inflateLayout(Context context)
	{
		inflate(context, R.layout.components_loading_list_view, this);
	}
}
