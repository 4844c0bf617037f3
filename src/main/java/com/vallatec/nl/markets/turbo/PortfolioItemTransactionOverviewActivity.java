/*
 * Shows the transaction overview of one portfolio item, which needs two models read from the
 * launching intent before anything can be displayed. onCreate starts two asynchronous intent
 * parses, one for "TURBO_ISIN" and one for "PORTFOLIO_ID". Each callback stores its model in a
 * field, then calls checkIfAllIntentAreLoaded. That method hands both models to the fragment only
 * once both fields are set and both parse tasks report finished, so the order in which the tasks
 * complete does not matter. The top-bar button opens the transaction detail screen for the loaded
 * turbo.
 */
package com.vallatec.nl.markets.turbo;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.vallatec.nl.markets.turbo.fragment.PortfolioItemTransactionOverview;
import com.vallatec.nl.markets.turbo.lang.IllegalIntentValueException;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.components.TopBarOneButton;
import com.vallatec.nl.markets.turbo.util.ActivityStarter;
import com.vallatec.nl.markets.turbo.util.intent.IntentParserImpl;
import com.vallatec.nl.markets.turbo.util.intent.TurboIntentParserTask;

import nl.obvorix.framework.app.fragments.FragmentActivity;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableCallbackAdapter;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public class PortfolioItemTransactionOverviewActivity extends FragmentActivity implements View.OnClickListener {

    @MapTo(R.activity_portfolio_item_transaction_overview.detail_fragment)
    private PortfolioItemTransactionOverview portfolioItemTransactionOverview;

    @MapTo(R.activity_portfolio_item_transaction_overview.topbar)
    private TopBarOneButton topBar;

    /**
     * Set by the "TURBO_ISIN" parse callback and read by checkIfAllIntentAreLoaded, onClick and
     * getPortfolioItem.
     */
    private TurboModel turbo;
    private PortfolioItemModel portfolioItem;
    /**
     * The parse tasks are kept so checkIfAllIntentAreLoaded can ask whether each one has finished.
     */
    private CustomRunnable loadPortfolioItemTask;
    private CustomRunnable loadTurboTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_item_transaction_overview);
        // Must come after setContentView so the mapped views exist, and before topBar is used on
        // the next line.
        ViewMapper.populate(this);
        topBar.setTitle(R.string.activity_portfolio_item_transaction_overview);
        topBar.getButtonOne().setOnClickListener(this);
        topBar.getButtonOne().setImageResource(R.drawable.icon_new);

        // parse returns the task it started, and the task is stored at once. The option keeps the
        // turbo lookup from loading over the internet.
        this.loadTurboTask = IntentParserImpl.getInstance().parse(getIntent(), "TURBO_ISIN", new CustomRunnableCallbackAdapter() {

            @Override
            public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                // A missing turbo is treated as a malformed intent and raises an exception instead
                // of showing an empty screen.
                turbo = (TurboModel) response.get("turbo");
                if (turbo == null) {
                    throw new IllegalIntentValueException("Intent did not contain a isin code");
                }
            }

            @Override
            public void onFinish() {
                // Both tasks call the same check from onFinish because either one can complete
                // first.
                checkIfAllIntentAreLoaded();
            }
        }, TurboIntentParserTask.OPTION_DO_NOT_LOAD_FROM_THE_INTERNET);

        this.loadPortfolioItemTask = IntentParserImpl.getInstance().parse(getIntent(), "PORTFOLIO_ID", new CustomRunnableCallbackAdapter() {

            @Override
            public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                portfolioItem = (PortfolioItemModel) response.get("item");
                if (portfolioItem == null) {
                    throw new IllegalIntentValueException("Intent did not contain a portfolio item id");
                }
            }

            @Override
            public void onFinish() {
                checkIfAllIntentAreLoaded();
            }
        });
    }

    private void checkIfAllIntentAreLoaded() {
        // Every condition must hold. For example, if the turbo task finishes first, portfolioItem
        // is still null and nothing happens. The portfolio task's onFinish then finds both models
        // set and both tasks finished, and fills the fragment. The null checks on the task fields
        // also cover an onFinish that runs before the second task has been assigned.
        if (turbo != null && this.loadTurboTask != null && this.loadTurboTask.isFinished() && portfolioItem != null && this.loadPortfolioItemTask != null && this.loadPortfolioItemTask.isFinished()) {
            portfolioItemTransactionOverview.setData(turbo, portfolioItem);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top-bar button is handled; clicks from other views are ignored.
        if (v == topBar.getButtonOne()) {
            if(this.turbo!=null){
                // Passes the turbo's own portfolio item from getPortfolioItem, not the parsed
                // portfolioItem field, and null as the last argument.
                ActivityStarter.startPortfolioItemTransactionDetail(turbo, getPortfolioItem(), null);
            } else {
                Toast t = Toast.makeText(this, R.string.turbo_not_finished_loading, Toast.LENGTH_SHORT);
                t.show();
            }           
        }
    }

    /**
     * Returns null when the turbo has not loaded yet or has no portfolio item.
     */
    private PortfolioItemModel getPortfolioItem() {
        return (turbo != null && turbo.getPortfolioItem() != null) ? turbo.getPortfolioItem() : null;
    }
}
