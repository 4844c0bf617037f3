package com.vallatec.nl.markets.turbo.ui;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.ITurboRelatedModel;
import com.vallatec.nl.markets.turbo.ui.components.ComponentEmptyAdapterView;
import com.vallatec.nl.markets.turbo.ui.components.ComponentLoadingAdapterView;
import com.vallatec.nl.markets.turbo.util.TurboUpdater;

import java.util.List;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.adapter.AbstractLoadingAdapter;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

/**
 * Base list adapter that keeps its rows refreshed through a TurboUpdater task and tracks the
 * visible window from scroll events to decide which rows to refresh.
 */
public abstract class TurboRelatedAdapter<TYPE extends ITurboRelatedModel> extends
		AbstractLoadingAdapter<TYPE> implements AbsListView.OnScrollListener {

	/** The last time updates were stopped, or -1 if never. */
	private long lastTimeCleanUpPerformed = -1;

	/**
	 * the current update strategy for the class.
	 */
	private UPDATE_STRATEGY updateStategy = UPDATE_STRATEGY.VISIBLE_ONLY;

	/** The id for the update turbo task. */
	private Integer updateTurbosTaskId;

	/** The update delay for the class. */
	private int updateDelay = 60;

	/**
	 * The current visible first item (so the adapterview should tell us the
	 * first in the list of the items visible on the screen).
	 */
	private int firstVisibleItem;

	/**
	 * The current visible last item (so the adapterview should tell us the last
	 * in the list of the items visible on the screen).
	 */
	private int lastItemVisible;

	/**
	 * Is a full update enabled for this class?
	 */
	private boolean enableFullUpdate;

	/**
	 * Are updates enabled for this class?
	 */
	private boolean enablePeriodicUpdates;

	/**
	 * Set by stopUpdating and cleared by resumeUpdating; while true, updateUpdateTask does
	 * nothing.
	 */
	private boolean blockUpdates;

	/**
	 * Current background load; kept so reset can cancel it, and cleared by the loader on
	 * completion or cancel.
	 */
	private CustomRunnable lastExecutedTask;

	/**
	 * Instantiates a new TurboRelatedAdapter object.
	 * 
	 * @param loadingAdapterView
	 *            the loading adapter view
	 * @param context
	 *            the current context (activity)
	 */
	public TurboRelatedAdapter(AdapterViewWrapper loadingAdapterView,
			Context context) {
		super(context);

		// Scroll events feed the visible range used by visible-only updates.
		loadingAdapterView.addOnScrollListener(this);

		this.enableFullUpdate = true;
		this.enablePeriodicUpdates = true;
		this.blockUpdates = false;
	}

	/**
	 * Clear the entire datalist, stopping updates and loading meanwhile, and
	 * resume updating afterwards.
	 * 
	 * @param addHeaderAndFooter
	 *            passed on to the super implementation
	 */
	@Override
	public void reset(boolean addHeaderAndFooter) {
		// Stop all updates
		stopUpdating();

		// Stop current loading (in case the adapter is currently loading
		stopCurrentLoading();

		// Now call super
		super.reset(addHeaderAndFooter);

		// Resume updating for this adapter
		resumeUpdating();
	}

	/**
	 * Cancels an unfinished load so its result cannot land in the list after reset cleared it.
	 */
	private void stopCurrentLoading() {
		if (lastExecutedTask != null) {
			lastExecutedTask.cancel();
			lastExecutedTask = null;
		}
	}

	/**
	 * Called when the list has been scrolled; remembers the range of visible
	 * items.
	 * 
	 * @param arg0
	 *            The AbsListView that was scrolled.
	 * @param firstVisibleItem
	 *            the index of the first visible item
	 * @param visibleItemCount
	 *            the number of visible items
	 * @param arg3
	 *            the total number of items
	 */
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int arg3) {
		this.firstVisibleItem = firstVisibleItem;
		// Exclusive end index: first 10 with 5 visible gives range 10 to 15.
		this.lastItemVisible = firstVisibleItem + visibleItemCount;
	}

	/**
	 * Notify the change and refresh the update task.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The list size may have changed, so the update range is recomputed.
		updateUpdateTask();
	}

	/**
	 * listener method called when the scroll state changed.
	 * 
	 * @param arg0
	 *            The view whose scroll state changed.
	 * @param scrollState
	 *            The new scroll state. One of SCROLL_STATE_FLING,
	 *            SCROLL_STATE_IDLE or SCROLL_STATE_TOUCH_SCROLL.
	 */
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Update the task when scrolling is stopped
			updateUpdateTask();
		}
	}

	/**
	 * Update the update task so the current visible items are updated.
	 */
	protected void updateUpdateTask() {
		updateUpdateTask(false);
	}

	/**
	 * Update the update task so the current visible items are updated.
	 */
	protected void updateUpdateTask(boolean forceFullUpdate) {

		if (enablePeriodicUpdates && !blockUpdates) {
			// Always perform a full update if not visible only
			if (!forceFullUpdate) {
				// A FULL strategy turns every call into a full-range update.
				forceFullUpdate = updateStategy == UPDATE_STRATEGY.FULL;
			}

			// Create the task if not already available
			createUpdateTask();

			if (forceFullUpdate) {
				// The full range runs from 0 to the list size, read at call time.
				TurboUpdater.getInstance().updateUpdateTask(
						updateTurbosTaskId, 0, this.list.size(), true);
			} else {
				TurboUpdater.getInstance().updateUpdateTask(
						updateTurbosTaskId, firstVisibleItem, lastItemVisible,
						true);
			}
		}
	}

	/**
	 * Set the update strategy for this pane.
	 * 
	 * <pre>
	 * VISIBLE_ONLY -> Only the items visible on the screen get updated
	 * FULL -> All the items in the list are updated each time.
	 * </pre>
	 * 
	 * @param strategy
	 *            the strategy
	 */
	public void setUpdateStrategy(UPDATE_STRATEGY strategy) {
		this.updateStategy = strategy;
	}

	/**
	 * Stop updating this object. A full update will be performed when returning
	 * to this screen if performFullUpdate has not been disabled for this class.
	 */
	public void stopUpdating() {
		// Block first so no update re-registers the task while it is being removed.
		blockUpdates = true;
		// Stored for resumeUpdating to decide whether a full refresh is due.
		lastTimeCleanUpPerformed = System.currentTimeMillis();
		TurboUpdater.getInstance().removeTask(updateTurbosTaskId);
		updateTurbosTaskId = null;
	}

	/**
	 * Create the update task for the current page ONLY if there is not already
	 * a task created.
	 */
	private void createUpdateTask() {

		if (updateTurbosTaskId == null) {
			if (!Application.isDebugModeEnabled()) {
				// updateDelay is in seconds; the default of 60 gives 60000 ms.
				updateTurbosTaskId = createNewUpdateTask(updateDelay * 1000);
			} else {
				// It's more convenient to test this way..
				updateTurbosTaskId = createNewUpdateTask(3000);
			}
		}
	}

	/**
	 * Schedules a new task to keep the turbos updated.
	 * 
	 * @param delay
	 *            the delay (in ms).
	 * 
	 * @return the id of the updater
	 */
	protected int createNewUpdateTask(long delay) {
		return TurboUpdater.getInstance().addUpdateTurboTask(this, delay);
	}

	/**
	 * Allow updates again, ensure the task is registered and perform a full
	 * update if updating was stopped long enough ago.
	 */
	public void resumeUpdating() {
		blockUpdates = false;

		// Registers a new task, since stopUpdating cleared the id.
		updateUpdateTask(false);

		// Stopped for more than 15 seconds?
		if (enableFullUpdate && lastTimeCleanUpPerformed != -1
				&& lastTimeCleanUpPerformed + 15000 < System.currentTimeMillis()) {
			// Fully update the list, starting around the middle of the visible items
			TurboUpdater.getInstance().performFullUpdate(this,
					firstVisibleItem + (lastItemVisible - firstVisibleItem)/2);
		}
	}

	public void postUpdate() {
	}

	public void updateNow() {
		if (enablePeriodicUpdates) {
			// The id may be null after stopUpdating; what the updater does with it is not shown
			// here.
			TurboUpdater.getInstance().executeUpdateTask(updateTurbosTaskId);
		}
	}

	// //// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	/**
	 * The Enum UPDATE_STRATEGY.
	 */
	public enum UPDATE_STRATEGY {

		/** Only the visible items are updated. */
		VISIBLE_ONLY,
		/** All items are updated. */
		FULL
	}

	/**
	 * Return the statuses handled by this list.
	 * 
	 * @return All the statuses handled by the list
	 */
	public abstract List<Integer> getStatuses();

	/**
	 * Sets the update frequency for this view.
	 * 
	 * @param seconds
	 *            the seconds
	 */
	protected void setUpdateFrequency(int seconds) {
		// Read only when the task is created, so a change takes effect after the next stop and
		// resume.
		this.updateDelay = seconds;
	}

	@Override
	protected int getFixedItemLayoutLoading() {
		return R.layout.component_loading_adapter_view;
	}

	@Override
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterViewLoading(
			View view) {
		return new ComponentLoadingAdapterView(view.getContext(), view);
	}

	@Override
	protected int getFixedItemLayoutEmptyAdapter() {
		return R.layout.component_empty_adapter_view;
	}

	@Override
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterViewEmptyAdapter(
			View view) {
		return new ComponentEmptyAdapterView(view.getContext(), view);
	}

	/**
	 * Controls only the full refresh in resumeUpdating, not periodic updates.
	 */
	protected void enableFullUpdate(boolean b) {
		this.enableFullUpdate = b;
	}

	/**
	 * Sets the enable periodic updates.
	 * 
	 * @param b
	 *            the new enable periodic updates
	 */
	protected void enablePeriodicUpdates(boolean b) {
		this.enablePeriodicUpdates = b;
	}

	/**
	 * Sets the last task started on the adapter.
	 * 
	 * @param task
	 *            the new last executed task
	 * @return the task that was set
	 */
	protected CustomRunnable setLastExecutedTask(CustomRunnable task) {
		this.lastExecutedTask = task;
		// Returns the same task so the caller can pass it on, as loadDataSet does.
		return lastExecutedTask;
	}
}
