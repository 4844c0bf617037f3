/*
 * Re-runs the adapter's current turbo search page by page and counts results whose ISIN is not
 * among the turbos the adapter already holds. runCode compares against a clone of the adapter's
 * list and removes each match, so one held turbo accounts for at most one search result. The count
 * is stored under newTurbos, and onCustomRunnablePostExecute passes a positive count to the
 * adapter. The response text comes from a ResponseGenerator, which is this task unless
 * setResponseGenerator supplied another. The adapter must carry a filter state, and reset rebuilds
 * the pager after each run.
 */
package com.vallatec.nl.markets.turbo.util.tasks;

import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboBaseAdapter;
import com.vallatec.nl.markets.turbo.util.FilterState;
import com.vallatec.nl.markets.turbo.util.service.ServiceHelper;

import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.net.UrlConnector;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.Pager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class searches for turbos and counts the ones that aren't in the base adapter
 */
public class CheckForNewTurbosTask extends TurboBaseTask<TurboBaseAdapter> implements ResponseGenerator {

    /**
     * Page size sent with every search request.
     */
    private static final int itemsPerPage = 20;

    private Pager pager;

    private FilterState filterState;

    /**
     * Running count for one run; reset sets it back to zero.
     */
    private int newTurbosFound;

    private ResponseGenerator responseGenerator;

    public CheckForNewTurbosTask(TurboBaseAdapter adapter) {
        // The base constructor already calls the reset below, so the pager exists before the null
        // checks run.
        super(adapter);
        if (adapter == null) {
            throw new IllegalArgumentException("adapter can not be null, aborting!");
        }
        this.filterState = adapter.getFilterState();

        if (this.filterState == null) {
            throw new IllegalArgumentException("the adapter contains no filterstate, aborting!");
        }
    }

    /**
     * Starts each run with a fresh pager and a zero count.
     */
    protected void reset() {
        super.reset();
        this.newTurbosFound = 0;
        this.pager = new Pager();
        this.pager.setPages(-1);
    }

    public void runCode() {

        // we searches not for the amount, but to the items pr. page
        int pages = adapter.getPager().getCurrentPage();

        if (adapter.isLoading()) {
            pages--;
        }

        this.pager.setPages(pages);

        // The clone is shallow, so matches can be removed from it without changing the adapter's
        // list.
        Vector<TurboModel> turbosOriginal = (Vector<TurboModel>) adapter.getList();
        Vector<TurboModel> turbosCopy = (Vector<TurboModel>) turbosOriginal.clone();
        while (!this.pager.isAtLastPage() && !this.isCanceled()) {
            this.pager.goToNextPage();

            // Pages below 1 are skipped without a request.
            if (this.pager.getCurrentPage() >= 1) {

                try {

                    // getResponseString reads the pager's current page, so each pass fetches the
                    // page just advanced to.
                    String responseString = this.getResponseGenerator().getResponseString();

                    JSONObject response = new JSONObject(responseString);
                    List<TurboModel> turbosToSearchFor = ServiceHelper.getTurboModels(response);

                    for (TurboModel turboModelToSearchFor : turbosToSearchFor) {

                        boolean found = false;
                        for (int i = 0; i < turbosCopy.size(); i++) {
                            TurboModel turboModel = turbosCopy.get(i);

                            // Matching is by ISIN. Removing the match stops the same held turbo
                            // from matching a second result.
                            if (turboModel.getIsin().equals(turboModelToSearchFor.getIsin())) {
                                turbosCopy.remove(turboModel);
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            this.newTurbosFound++;
                        }

                    }
                } catch (JSONException e) {
                    // A malformed page is logged and skipped, and the remaining pages still run.
                    Debug.e(e);
                }
            }
        }

        // A canceled run stores nothing, and a zero count is not stored either.
        if (!isCanceled()) {
            if (this.newTurbosFound > 0) {
                this.addResponseData("newTurbos", this.newTurbosFound);
            }
        }

        // Reset also runs after a cancel, leaving the pager and count ready for the next run.
        this.reset();
    }

    public void onCustomRunnablePostExecute(CustomRunnableResponse response) {

        Integer newTurbos = (Integer) response.get("newTurbos");
        // Overwrites the stored count with null once it has been read.
        this.addResponseData("newTurbos", null);

        // The adapter is told only when the task was not canceled and the count is positive.
        if (newTurbos != null && !isCanceled()) {
            if (newTurbos > 0) {
                this.adapter.notifyNewTurbosFound(newTurbos);
            }
        }
    }

    protected void setResponseGenerator(ResponseGenerator responseGenerator) {
        if (responseGenerator == null) {
            throw new IllegalArgumentException("responseGenerator is null, aborting.");
        }

        this.responseGenerator = responseGenerator;
    }

    private ResponseGenerator getResponseGenerator() {
        if (this.responseGenerator == null) {
            // Falls back to this task, so the network fetch in getResponseString is used unless
            // another generator was set.
            this.responseGenerator = this;
        }

        return this.responseGenerator;
    }

    public String getResponseString() {
        UrlConnector uc = ConnectionManager.getInstance().get();
        uc.setUrl("https://www.markets-app.example/?eID=markets_appservice", 1);
        // The search is built from the filter state, the current page and the page size, and is
        // posted as the json parameter.
        uc.addPostParam("json", ServiceHelper.getTurboSearchRequest(this.filterState, this.pager.getCurrentPage(),
                CheckForNewTurbosTask.itemsPerPage));
        String result = new String(uc.execute());
        // The connector is recycled once the body has been turned into a String.
        uc.recycle();
        return result;
    }

    protected int getNewTurbosFound() {
        return this.newTurbosFound;
    }

    protected Pager getPager() {
        return this.pager;
    }
}
