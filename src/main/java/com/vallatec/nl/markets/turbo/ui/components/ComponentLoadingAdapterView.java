/*
 * Renders a loading row in an adapter. init sets the text view's typeface from a named font file,
 * and setInfoObject shows an Integer as a string resource id through TextView.setText(int); other
 * objects leave the text unchanged.
 */
package com.vallatec.nl.markets.turbo.ui.components;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

public class ComponentLoadingAdapterView extends AbstractAdapterViewItemView<Object>
{
	public ComponentLoadingAdapterView(Context context, View layout)
	{
		super(context, layout);
	}

	@MapTo(R.component_loading_adapter_view.text)
	private TextView text;

	@Override
	protected void init(Context context, View layout)
	{
		text.setTypeface(TypeFaceManager.getTypeFace(context, "HELVLTSB.TTF"));
	}

	@Override
	public void setInfoObject(Object object, int position, int viewType)
	{
		if (object instanceof Integer)
		{
			text.setText((Integer)object);
		}
	}
}
