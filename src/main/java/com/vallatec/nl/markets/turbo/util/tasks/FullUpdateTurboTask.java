/*
 * Refreshes quotes for the turbos in an adapter. ISINs are collected in rings around the center
 * index (center, then center+1 and center-1, and so on) and sent in batches. Each batch response
 * updates a clone of the adapter's list through ServiceHelper.updateModelsWithQuotes. The models
 * it returns for removal are handed to updateProgress; onCustomRunnableProgressUpdate takes such a
 * list, removes them from the adapter's live list and notifies the adapter. The loop ends once a
 * step adds no ISIN, and the run finishes with postUpdate.
 */
package com.vallatec.nl.markets.turbo.util.tasks;

import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.TurboRelatedAdapter;
import com.vallatec.nl.markets.turbo.util.service.ServiceHelper;

import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.net.UrlConnector;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.util.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the turbo holdings in an adapter, working outwards from the center position
 */
public class FullUpdateTurboTask extends CustomRunnable {

    private TurboRelatedAdapter adapter;
    /**
     * Index the rings start from. A value at or past the list size adds no ISIN in the first step,
     * which ends the loop after that step.
     */
    private int center;

    public FullUpdateTurboTask(TurboRelatedAdapter<?> adapter, int center) {
        super();
        this.adapter = adapter;
        this.center = center;
    }

    public void runCode() {

        Vector<TurboModel> turbosOriginal = (Vector<TurboModel>) adapter.getList();

        // Quotes are applied to the clone and indices point into it, so removals from the
        // adapter's list during progress updates do not shift them.
        List<TurboModel> turbosCopy = (List<TurboModel>) turbosOriginal.clone();
        int turbosSize = turbosCopy.size();

        Vector<String> isins = new Vector<String>();

        for (int i = 0; i < turbosSize; i++) {

            // Size before this step, used below to detect that both sides have run out of indices.
            int isinsSize = isins.size();

            if (i == 0) {
                if (this.center < turbosSize) {
                    TurboModel turboModel = turbosCopy.get(this.center);
                    isins.add(turboModel.getIsin());
                }
            } else {

                // The right neighbour is added before the left one.
                if (this.center + i < turbosSize) {
                    TurboModel turboModel = turbosCopy.get(this.center + i);
                    isins.add(turboModel.getIsin());
                }

                if (this.center - i >= 0) {
                    TurboModel turboModel = turbosCopy.get(this.center - i);
                    isins.add(turboModel.getIsin());
                }
            }

            boolean nothingHasChanged = false;
            if (isinsSize == isins.size()) {
                nothingHasChanged = true;
            }

            // A request goes out at 20 ISINs, at the last index, or when the ends are reached with
            // ISINs pending, so with 50 turbos and center 10 the batches hold 1+2×10, then 20, then 9.
            if (isins.size() >= 20 || i == turbosSize - 1 || (nothingHasChanged && !isins.isEmpty())) {
                UrlConnector uc = ConnectionManager.getInstance().get();
                uc.setUrl("https://www.markets-app.example/?eID=markets_appservice", 1);
                uc.addPostParam("json", ServiceHelper.getTurboQuoteRequest(isins, 0));

                try {
                    JSONObject response = new JSONObject(new String(uc.execute()));

                    // Quotes are written into the cloned models; the returned list names the
                    // models to drop from the adapter.
                    List<TurboModel> modelsToDelete = ServiceHelper
                            .updateModelsWithQuotes(response, turbosCopy, adapter.getStatuses());

                    this.updateProgress(modelsToDelete);

                } catch (JSONException e) {
                    Debug.e(e);
                }
                // Recycled and cleared even after a parse error, so the next batch starts empty.
                uc.recycle();
                isins.clear();
            }

            // The break comes after the send, so a final partial batch is flushed first.
            if (nothingHasChanged) {
                break;  
            }
        }

        // Runs whether or not any batch succeeded.
        adapter.postUpdate();
    }

    public void onCustomRunnableProgressUpdate(Object[] args) {

        Vector<TurboModel> modelsToDelete = (Vector<TurboModel>) args[0];

        if (modelsToDelete != null && modelsToDelete.size() > 0) {
            Vector<TurboModel> list = (Vector<TurboModel>) adapter.getList();
            // removeAll compares with equals, so entries equal to the returned models are taken
            // out of the adapter's list.
            list.removeAll(modelsToDelete);
        }

        // Called after every batch, even when nothing was removed.
        adapter.notifyDataSetChanged();
    }

}
