package com.vallatec.nl.markets.turbo.ui.turbo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.TurboRelatedAdapter;
import com.vallatec.nl.markets.turbo.ui.components.ComponentFilterHeader;
import com.vallatec.nl.markets.turbo.ui.dialog.ChoiceDialog;
import com.vallatec.nl.markets.turbo.util.FilterState;
import com.vallatec.nl.markets.turbo.util.TurboUpdater;
import com.vallatec.nl.markets.turbo.util.service.ServiceHelper;

import java.io.Serializable;
import java.util.Vector;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.net.UrlConnector;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.Pager;
import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A adapter which can be used to show turbos.
 * 
 * The shown turbos are kept up to date with tasks registered at the TurboUpdater. When new turbos are found a dialog
 * is shown, offering the oppertunity to reset the current items.
 * 
 * @see TurboUpdater
 */
public abstract class TurboBaseAdapter extends TurboRelatedAdapter<TurboModel> implements AbsListView.OnScrollListener,
        TurboAdapterDefinition
{
    /** the layout with the filter */
    public final int TYPE_FILTER_HEADER = FIXED_ITEMS_TYPE_COUNTER++;
    /** Constant referring to a running turbo */
    protected final static int TYPE_STATUS_RUNNING = 0;
    /** Constant referring to a ended turbo */
    protected final static int TYPE_STATUS_TERMINATED = 1;
    /** the filter state */
    private FilterState filterState;
    /** the id of the task checking for new turbos */
    protected Integer checkTurbosTaskId;
    /** the pager */
    private Pager pager;
    /** the number of turbos requested per page */
    private final static int itemsPerPage = 20;
    /** true if the activity holding the turbometer is visible */
    public boolean isVisible;
    /** true if we have to show a new turbo's found dialog */
    public boolean needsToShowNewTurbosFoundDialog;
    /** true if the new turbo's found dialog is currently showed */
    public boolean isNewTurbosDialogShowing;
    /** the number of new turbos to show in the dialog */
    private int newTurbosFound;

    /**
     * Constructor for the turbo base adapter.
     * 
     * @param loadingAdapterView
     *            the adapterView
     * @param context
     *            the Context
     * @param filterState
     *            the filterState
     */
    public TurboBaseAdapter(final AdapterViewWrapper loadingAdapterView, final Context context,
            final FilterState filterState)
    {
        // The pager starts with an unknown page count (-1) so the first loadDataSet call is never
        // treated as already at the last page.
        super(loadingAdapterView, context);
        this.filterState = filterState;
        this.pager = new Pager();
        this.pager.setPages(-1);
        isVisible = false;
        needsToShowNewTurbosFoundDialog = false;
        isNewTurbosDialogShowing = false;
        newTurbosFound = 0;
    }

    @Override
    public void createFixedItem(final int type)
    {
        if (type == TYPE_FILTER_HEADER)
        {
            addHeaderItem(type, filterState, false);
        }
        super.createFixedItem(type);
    }

    @Override
    protected int getFixedItemLayout(final int type)
    {
        final int returnValue;
        if (type == TYPE_FILTER_HEADER)
        {
            returnValue = R.layout.components_filter_list_header_view;
        }
        else
        {
            returnValue = super.getFixedItemLayout(type);
        }
        return returnValue;
    }

    @Override
    protected AbstractAdapterViewItemView<Object> getNewFixedAdapterView(final View convertView, final int type)
    {
        final AbstractAdapterViewItemView<Object> returnValue;
        if (type == TYPE_FILTER_HEADER)
        {
            returnValue = new ComponentFilterHeader(convertView.getContext(), convertView, this, filterState);
        }
        else
        {
            returnValue = super.getNewFixedAdapterView(convertView, type);
        }
        return returnValue;
    }

    /**
     * Only raises the dialog when something is already listed; with an empty list the new turbos
     * will simply arrive with the next load.
     */
    @Override
    public void notifyNewTurbosFound(final int totalResultCount)
    {
        // The flag is set before the call so that, if the activity is hidden now,
        // movedToForeground can still show the dialog later.
        if (list.size() > 0)
        {
            needsToShowNewTurbosFoundDialog = true;
            this.newTurbosFound = totalResultCount;
            showNewTurbosFoundDialog();
        }
    }

    /**
     * Shows the dialog with the new turbo's found. When the activity where this adapter is attached to isn't visible
     * there is no dialog shown.
     */
    public void showNewTurbosFoundDialog()
    {
        // All three conditions must hold: the screen is visible, a notice is pending, and no
        // dialog is open yet. This keeps repeated notifications from stacking several dialogs.
        if (isVisible && needsToShowNewTurbosFoundDialog && !isNewTurbosDialogShowing)
        {
            // Both flags are switched before the dialog is built, so a notification arriving while
            // it is open only updates newTurbosFound.
            needsToShowNewTurbosFoundDialog = false;
            isNewTurbosDialogShowing = true;

            // The dialog's own view gives the count, so the number shown is the totalResultCount
            // of the most recent notification.
            final ChoiceDialog d = new ChoiceDialog(Application.getActivity(), R.string.dialog_alert);
            d.getTextView().setText(
                    String.format(Application.getContext().getString(R.string.dialog_new_turbos), newTurbosFound));
            d.getCancelButton().setOnClickListener(new AbstractOnClickListener(d)
            {
                @Override
                public void onClick(final View v)
                {
                    // The dialog reaches the listener through args because it was passed to the
                    // AbstractOnClickListener constructor.
                    final Dialog d = (Dialog)args[0];
                    d.dismiss();
                    // Clearing this flag is what allows a later notification to open a new dialog.
                    isNewTurbosDialogShowing = false;
                }
            });

            d.getOkButton().setOnClickListener(new AbstractOnClickListener(d)
            {
                @Override
                public void onClick(final View v)
                {
                    final Dialog d = (Dialog)args[0];
                    d.dismiss();
                    // Resetting while keeping headers and footers restarts paging from the first
                    // page, so the new turbos are loaded.
                    reset(true);
                    isNewTurbosDialogShowing = false;
                }
            });

            // show() can throw when the window it attaches to is gone. The error is logged and
            // isNewTurbosDialogShowing is cleared, so a later notification can show the dialog.
            try
            {
                d.show();
            }
            catch (final Exception e)
            {
                Debug.e(e);
                isNewTurbosDialogShowing = false;
            }
        }
    }

    /**
     * called when moved to foreground
     */
    public void movedToForeground()
    {
        isVisible = true;
        // A notice that arrived while the screen was in the background is shown here.
        showNewTurbosFoundDialog();
    }

    /**
     * called when moved to background
     */
    public void movedToBackground()
    {
        isVisible = false;
    }

    @Override
    public void reset(final boolean keepHeadersAndFooters)
    {
        // The page count is set back to unknown, as in the constructor, so that paging after a
        // reset starts again.
        pager.reset();
        pager.setPages(-1);
        super.reset(keepHeadersAndFooters);
    }

    @Override
    public FilterState getFilterState()
    {
        return filterState;
    }

    @Override
    public Pager getPager()
    {
        return pager;
    }

    @Override
    public CustomRunnable loadDataSet()
    {
        final CustomRunnable returnValue;
        // Returns null once the last page is reached, so scrolling further starts no request.
        if (!pager.isAtLastPage())
        {
            // The page is advanced before the task runs, so the request below sends the page
            // number it is loading.
            pager.goToNextPage();
            returnValue =
                    setLastExecutedTask(Application.getBackgroundManager().addTask(
                            new CustomRunnable("Name = turboBaseAdapter")
                            {
                                @Override
                                public void runCode()
                                {
                                    final UrlConnector uc = ConnectionManager.getInstance().get();
                                    uc.setUrl("https://www.markets.example/?eID=markets_appservice", 1);
                                    uc.addPostParam("json",
                                            ServiceHelper.getTurboSearchRequest(filterState, pager.getCurrentPage(),
                                                    itemsPerPage));
                                    // Each result is enriched from the local turbo database and
                                    // marked as a favourite if its ISIN is stored there.
                                    final TurboFactory favoriteFactory =
                                            (TurboFactory)((TurboDb)Application.getDatabase("turbo")).getFactory(0);
                                    try
                                    {
                                        final JSONObject response = new JSONObject(new String(uc.execute()));
                                        final Vector<TurboModel> list =
                                                (Vector<TurboModel>)ServiceHelper.getTurboModels(response);

                                        for (final TurboModel turboModel : list)
                                        {
                                            favoriteFactory.enrich(turboModel, 1);
                                            turboModel.setFavorite(favoriteFactory.isinIsFavourite(turboModel.getIsin()));
                                        }

                                        addResponseData("data", list);
                                    }
                                    catch (final JSONException e)
                                    {
                                        Debug.e(e);
                                    }

                                    // The connection is recycled on both the success path and the
                                    // JSON-error path.
                                    uc.recycle();
                                }

                                @Override
                                public void onCustomRunnablePostExecute(final CustomRunnableResponse response)
                                {
                                    final Vector<TurboModel> list =
                                            (Vector<TurboModel>)response.get("data");

                                    if (list != null)
                                    {
                                        addToList(list);
                                    }

                                    // A null or empty page means no more results, and loading
                                    // stops.
                                    if ((list == null) || list.size() == 0)
                                    {
                                        setAllObjectsLoaded();
                                    }

                                    // The empty-adapter item is shown only when no page has
                                    // produced any turbos.
                                    if (getList().size() == 0)
                                    {
                                        createFixedItem(TYPE_EMPTY_ADAPTER);
                                    }

                                    loadDataSetDone();

                                    // The update task is started only after the first page has
                                    // loaded successfully, so that later pages do not register it
                                    // again.
                                    if ((pager.getCurrentPage() == 1) && (list != null))
                                    {
                                        updateUpdateTask(true);
                                    }

                                    setLastExecutedTask(null);

                                }

                                @Override
                                public void onCustomRunnableCanceledInRuntime()
                                {
                                    setLastExecutedTask(null);
                                }
                            }));
        }
        else
        {
            returnValue = null;
        }
        return returnValue;
    }

    /**
     * Method which should be called to determine the current turbo item layout for the given type, this value is also
     * shared with getItemViewType.
     * 
     * @param type
     *            the type
     * @return the layout resource id
     */
    @Override
    protected int getItemLayout(final int type)
    {
        final int layoutId;

        switch (type)
        {
            case TYPE_STATUS_TERMINATED:
                layoutId = R.layout.view_ended_turbo_overview_list_item;
                break;

            case TYPE_STATUS_RUNNING:
            default:
                layoutId = R.layout.view_active_turbo_overview_list_item;
                break;
        }

        return layoutId;
    }

    @Override
    public int getViewTypeCount()
    {
        // Three extra types are reserved, but only TYPE_STATUS_RUNNING and TYPE_STATUS_TERMINATED
        // are produced by getItemViewType.
        return super.getViewTypeCount() + 3;
    }

    @Override
    public int getItemViewType(final TurboModel turbo)
    {
        final int itemType;

        // Status 2 gets the ended layout; every other status, including unknown ones, is shown as
        // running.
        switch (turbo.getStatus())
        {
            case TurboModel.STATUS_TERMINATED:
                itemType = TYPE_STATUS_TERMINATED;
                break;

            default:
                itemType = TYPE_STATUS_RUNNING;
                break;
        }

        return itemType;
    }

    @Override
    protected AbstractAdapterViewItemView<TurboModel> getNewAdapterView(final View convertView, final int type)
    {
        final AbstractAdapterViewItemView<TurboModel> view;

        switch (type)
        {
            case TYPE_STATUS_TERMINATED:
                view = new TurboEndedAdapterView(convertView.getContext(), convertView);
                break;

            case TYPE_STATUS_RUNNING:
            default:
                view = new TurboActiveAdapterView(convertView.getContext(), convertView);
        }
        return view;
    }

    /**
     * This method is called by the updateUpdateTask method and should create the Integer which is used to remove this
     * adapter from the update processing.
     * 
     * @param timeBetweenUpdates
     *            the time between the updates.
     * @return the Integer which is used to remove this adapter from the update processing.
     */
    @Override
    protected int createNewUpdateTask(final long timeBetweenUpdates)
    {
        return TurboUpdater.getInstance().addUpdateBaseAdapterTurboTask(this, timeBetweenUpdates);
    }

    @Override
    public void stopUpdating()
    {
        super.stopUpdating();
        // The check task id is cleared after removal, so stopping twice passes null to removeTask.
        TurboUpdater.getInstance().removeTask(checkTurbosTaskId);
        checkTurbosTaskId = null;
    }

    @Override
    protected Serializable getFixedItemLoadingData()
    {
        return R.string.loading_turbos;
    }

    @Override
    protected Serializable getFixedItemEmptyAdapterData()
    {
        return R.string.no_turbos_found;
    }
}
