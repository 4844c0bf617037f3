/*
 * Header row for a filtered list that shows the current filter as one line of text and offers two
 * actions: the delete button clears the filter and resets the adapter, and the title opens the
 * filter screen for a result. The constructor wires both actions to the shared FilterState.
 * setInfoObject must be given a FilterState to rebuild the text.
 */
package com.vallatec.nl.markets.turbo.ui.components;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.FilterActivity;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.util.FilterState;

import nl.obvorix.framework.app.ActivityTransitionManager;
import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.adapter.AbstractLoadingAdapter;

public class ComponentFilterHeader extends AbstractAdapterViewItemView<Object>
{
    public ComponentFilterHeader(Context context, View layout, AbstractLoadingAdapter<?> adapter, FilterState filterState)
    {
        super(context, layout);
        // delete and title are used right after super, so the superclass constructor must already
        // have bound them; the order of the arguments here fixes how each listener reads args.
        delete.setOnClickListener(new DeleteClickListener(filterState, adapter));
        title.setOnClickListener(new TitleClickListener(filterState));
    }

    @MapTo(R.components_fliter_list_header_view.delete)
    private Button delete;
    @MapTo(R.components_fliter_list_header_view.title)
    private TextView title;

    @Override
    protected void init(Context context, View layout)
    {
    }

    @Override
    public void setInfoObject(Object object, int position, int viewType)
    {
        // Any non-null object that is not a FilterState throws ClassCastException here.
        final FilterState filterState = (FilterState) object;

        String value = filterState.getSelectedValuesAsString(FilterState.TYPE_ALL);
        String glue = "";
        // The comma is added only when some values were selected, so a lone query shows without a
        // leading separator.
        if (value.length() > 0)
        {
            glue = ", "; 
        }
        String query = filterState.getSearchQuery();
        if (query.length() > 0)
        {
            // Example: selected values A, B and query x give A, B, "x". No values and query x give
            // "x". Both empty leave the title blank.
            value += glue + "\"" + query + "\"";
        }
        
        title.setText(value);
        
    }
    
    /**
     * Replaces the reset listener that the constructor set.
     */
    public void setOnDeleteClickListener(View.OnClickListener clickListener)
    {
        this.delete.setOnClickListener(clickListener);
    }
    
    /**
     * Replaces the listener that opens the filter screen.
     */
    public void setOnFilterClickListener(View.OnClickListener clickListener)
    {
        this.title.setOnClickListener(clickListener);
    }

    private static class DeleteClickListener extends AbstractOnClickListener
    {
        public DeleteClickListener(Object... args)
        {
            super(args);
        }

        @Override
        public void onClick(View v)
        {
            final FilterState filterState = (FilterState) args[0];
            final AbstractLoadingAdapter<?> adapter = (AbstractLoadingAdapter<?>) args[1];
            // The state is cleared before the adapter is reset.
            filterState.reset();
            adapter.reset(false);
        }
    }
    
    private static class TitleClickListener extends AbstractOnClickListener
    {
        public TitleClickListener(Object... args)
        {
            super(args);
        }

        @Override
        public void onClick(View v)
        {
            final FilterState filterState = (FilterState) args[0];
            final Intent intent = new Intent();
            // The extra key is the string form of the FilterState class, so the filter screen must
            // read it with the same key. Its answer returns to Application.getActivity() under
            // REQUEST_CODE_FILTER.
            intent.putExtra(FilterState.class.toString(), filterState);
            ActivityTransitionManager.getInstance().startActivityForResult(Application.getActivity(), FilterActivity.class, intent, FilterActivity.REQUEST_CODE_FILTER);            
        }
    }
}
