/*
 * Loads every stored alert in the background and shows it in a list, picking a row view by alert
 * type. loadDataSet queues an AlertItemAdapterLoader and records it as the adapter's running task,
 * so a reset can cancel it. The loader reads and enriches the alerts off the list, then hands them
 * back through its post-execute callback, which replaces the list contents, adds the empty-list
 * item if nothing is left, and marks loading finished. The alert type returned by getItemViewType
 * drives both the layout choice and the row view choice, so these must agree.
 */
package com.vallatec.nl.markets.turbo.ui.alerts;

import android.content.Context;
import android.view.View;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.factory.AlertFactory;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.ui.TurboRelatedAdapter;

import java.io.Serializable;
import java.util.List;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.CollectionUtils;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

public class AlertItemAdapter extends TurboRelatedAdapter<AlertModel> {

    /**
     * the id of the update task that will be scheduled for this view.
     */
    protected int updateTurbosTaskId;

    /** The update frequency. */
    private static final int UPDATE_FREQUENCY = 10;

    /**
     * Each new adapter takes the counter's current value as its header type and then increments
     * the counter.
     */
    public final int TYPE_ALERT_HEADER = FIXED_ITEMS_TYPE_COUNTER++;

    public AlertItemAdapter(AdapterViewWrapper adapterView, Context context) {
        super(adapterView, context);

        adapterView.addOnScrollListener(this);
        // With the FULL strategy, an update refreshes positions 0 to list.size() rather than only
        // the visible range.
        setUpdateStrategy(UPDATE_STRATEGY.FULL);
        // Ten seconds gives a 10000 ms task delay (10 * 1000) when one is created, or 3000 ms when
        // debug mode is on.
        this.setUpdateFrequency(UPDATE_FREQUENCY);
        // With periodic updates off, updateUpdateTask and updateNow return without touching the
        // updater, so the strategy and frequency set above only matter once periodic updates are
        // enabled again.
        enablePeriodicUpdates(false);
    }

    @Override
    public CustomRunnable loadDataSet() {
        // The queued task is stored through setLastExecutedTask, and that same task is returned,
        // so reset can cancel a load that is still running.
        return setLastExecutedTask(Application.getBackgroundManager().addTask(
                new AlertItemAdapterLoader(this)));
    }

    private static class AlertItemAdapterLoader extends CustomRunnable {

        /** The adapter. */
        private AlertItemAdapter adapter;

        /**
         * Constructor.
         * 
         * @param adapter
         *            the adapter
         */
        public AlertItemAdapterLoader(AlertItemAdapter adapter) {

            if (adapter == null) {
                throw new IllegalArgumentException("adapter is null, aborting.");
            }

            this.adapter = adapter;
        }

        @Override
        public void runCode() {

            // Factory 1 of the "turbo" database holds the alerts
            AlertFactory af = (AlertFactory) ((TurboDb) Application.getDatabase("turbo"))
                    .getFactory(1);
            // The list may be null or empty; enrichment is skipped in both cases, and whatever
            // came back is still passed on under "data".
            List<AlertModel> list = af.getAll();

            if (!CollectionUtils.isEmpty(list)) {
                for (AlertModel a : list) {
                    af.enrich(a);
                }
            }

            addResponseData("data", list);
        }

        @Override
        public void onCustomRunnablePostExecute(CustomRunnableResponse response) {

            // Headers are cleared on every completion, even when no data arrived.
            adapter.removeAllHeaders();

            @SuppressWarnings("unchecked")
            List<AlertModel> data = (List<AlertModel>) response.get("data");

            // A null result leaves the current rows in place; only a non-null list, even an empty
            // one, replaces them.
            if (data != null) {
                adapter.getList().clear(); // empty the underlying
                                            // datalist
                adapter.addToList(data); // add the new data to the list
            }

            // The check runs on the list after any replacement, so an empty result, or no result
            // on an empty list, shows the 'no items' row.
            if (adapter.getList().size() == 0) {
                adapter.createFixedItem(adapter.TYPE_EMPTY_ADAPTER); // create
                                                                        // the
                                                                        // 'no
                                                                        // items'
                                                                        // component
            }

            adapter.setAllObjectsLoaded(); // signal to the adapter
                                            // all
            // objects have been loaded
            adapter.loadDataSetDone();

            // Reset the task to null so it does not get canceled
            adapter.setLastExecutedTask(null);
        }

        /**
         * Dropping the reference here stops a later reset from calling cancel on a task that has
         * already ended.
         */
        @Override
        public void onCustomRunnableCanceledInRuntime() {
        	adapter.setLastExecutedTask(null);
        };
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    protected int getItemLayout(int viewType) {

        // Only status alerts get the status layout; bid, ask and any other type get the general
        // row layout.
        return viewType == AlertModel.ALERT_TYPE_STATUS ? R.layout.view_alert_overview_status_list_item
                : R.layout.view_alert_overview_list_item;
    }

    @Override
    protected AbstractAdapterViewItemView<?> getNewAdapterView(
            View view, int itemViewType) {

        // This must match getItemLayout, because AlertItemStatusAdapterView throws for any alert
        // that is not a status alert.
        return itemViewType == AlertModel.ALERT_TYPE_STATUS ? new AlertItemStatusAdapterView(view.getContext(),
                view) : new AlertItemAdapterView(view.getContext(), view);
    }

    @Override
    protected Serializable getFixedItemEmptyAdapterData() {
        // The string resource id is returned as an autoboxed Integer, which is Serializable.
        return R.string.no_alerts_found;
    }

    @Override
    protected Serializable getFixedItemLoadingData() {
        return R.string.loading_alerts;
    }

    @Override
    public int getItemViewType(AlertModel obj) {
        if (obj == null) {
            throw new IllegalArgumentException("obj is null, aborting.");
        }

        // The alert's own type is used directly as the view type passed to getItemLayout and
        // getNewAdapterView.
        return obj.getType();
    }

    @Override
    public List<Integer> getStatuses() {
        return null;
    }

}
