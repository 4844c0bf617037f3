/*
 * Active-turbo adapter that limits the base adapter to statuses 1 and 3, sets its update frequency
 * and pushes the same status list into the filter state. Resuming updates also registers a
 * periodic check task with TurboUpdater and stores its id in checkTurbosTaskId.
 */
package com.vallatec.nl.markets.turbo.ui.turbo;

import android.content.Context;

import com.vallatec.nl.markets.turbo.util.FilterState;
import com.vallatec.nl.markets.turbo.util.TurboUpdater;

import java.util.ArrayList;
import java.util.List;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

/**
 * Adapter containing all active turbos
 * 
 */
public class TurboActiveAdapter extends TurboBaseAdapter
{
	public static final int	SECONDS_DELAY	= 3;
    private ArrayList<Integer> statuses = new ArrayList<Integer>();
	/**
	 * Create an adapter containing all active turbos
	 * 
	 * @param loadingAdapterView
	 *            loaderview
	 * @param context
	 *            context
	 * @param filterState
	 *            filter state (sorting/filter)
	 */
	public TurboActiveAdapter(AdapterViewWrapper loadingAdapterView, Context context, FilterState filterState)
	{
		super(loadingAdapterView, context, filterState);

		statuses.add(1);
        statuses.add(3);
		setUpdateFrequency(SECONDS_DELAY);
		getFilterState().setStatuses(statuses);

	}

	@Override
	public List<Integer> getStatuses() {
		// This is the same list instance that the constructor handed to the filter state.
		return statuses;
	};
	
	@Override
	public void resumeUpdating()
	{
		super.resumeUpdating();
		if(!Application.isDebugModeEnabled()){
			// 60 × 60 × 1000 = 3,600,000 ms; the l suffix makes the constant a long.
			checkTurbosTaskId = TurboUpdater.getInstance().addTurboBaseAdapterCheckTask(this, 60 * 60 * 1000l); // every hour
		} else{
			checkTurbosTaskId = TurboUpdater.getInstance().addTurboBaseAdapterCheckTask(this, 10 * 60 * 1000l); // every 10 minutes
		}
	}
}
