/*
 * Renders a placeholder row for an adapter, made of one text view. setInfoObject shows the message
 * only when handed an Integer, which TextView.setText(int) treats as a string resource id; any
 * other object leaves the text unchanged.
 */
package com.vallatec.nl.markets.turbo.ui.components;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;

import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

public class ComponentEmptyAdapterView extends AbstractAdapterViewItemView<Object>
{
    public ComponentEmptyAdapterView(Context context, View layout)
    {
        super(context, layout);
    }
    
    @MapTo(R.component_empty_adapter_view.text)
    private TextView text;

    @Override
    protected void init(Context context, View layout)
    {
    }

    @Override
    public void setInfoObject(Object object, int position, int viewType)
    {
        if (object instanceof Integer)
        {
            text.setText((Integer) object);
        }
    }
    
}
