package com.vallatec.nl.markets.turbo.ui.turbo;

import android.content.Context;

import com.vallatec.nl.markets.turbo.util.FilterState;
import com.vallatec.nl.markets.turbo.util.TurboUpdater;

import java.util.ArrayList;
import java.util.List;

import nl.obvorix.framework.widget.list.AdapterViewWrapper;

/**
 * An adapter which can be used to show inactive turbos.
 * 
 * @see TurboBaseAdapter
 */
public class TurboEndedAdapter extends TurboBaseAdapter
{
    /** the interval for checking if there are new turbo's loaded */
    public static final int HOUR_DELAY = 1000 * 60 * 60;
    /** the filter statuses. */
    private ArrayList<Integer> statuses;

    /**
     * Constructor.
     * 
     * @param loadingAdapterView
     *            the adaptView where this adapter is added
     * @param context
     *            the Context
     * @param filterState
     *            the filterState
     */
    public TurboEndedAdapter(final AdapterViewWrapper loadingAdapterView, final Context context,
            final FilterState filterState)
    {
        super(loadingAdapterView, context, filterState);

        statuses = new ArrayList<Integer>();
        // terminated turbos only
        statuses.add(2);
        // The filter state shared with the base adapter is limited to ended turbos, so search
        // requests return only status 2.
        getFilterState().setStatuses(statuses);
        // Ended turbos do not change price, so periodic price updates are turned off; only the
        // hourly new-turbo check below runs.
        enablePeriodicUpdates(false);
    }

    /**
     * Adds a check task for checking if there are new turbo's loaded which are not shown. The task will be executed
     * every HOUR_DELAY.
     */
    @Override
    public void resumeUpdating()
    {
        super.resumeUpdating();
        // 1000 * 60 * 60 ms = 3600000 ms, which is one check per hour for turbos not yet shown.
        checkTurbosTaskId = TurboUpdater.getInstance().addTurboBaseAdapterCheckTask(this, HOUR_DELAY);
    }

    @Override
    public List<Integer> getStatuses()
    {
        return statuses;
    }
}
