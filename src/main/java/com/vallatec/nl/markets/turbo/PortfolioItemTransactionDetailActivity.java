/*
 * Edits or creates a portfolio item transaction. Up to three intent values
 * ("PORTOLIO_ITEM_TRANSACTION_ID", "PORTFOLIO_ID" and "TURBO_ISIN") are each resolved by
 * IntentParserImpl into a task. Each task's callback stores the parsed model in a field and then
 * calls checkIfAllIntentAreLoaded. That method passes the data to the
 * PortfolioItemTransactionDetail fragment only when the turbo is set and every requested task has
 * finished, so the tasks may complete in any order. The top bar button saves through the fragment.
 */
package com.vallatec.nl.markets.turbo;

import android.os.Bundle;
import android.view.View;

import com.vallatec.nl.markets.turbo.fragment.PortfolioItemTransactionDetail;
import com.vallatec.nl.markets.turbo.lang.IllegalIntentValueException;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.PortfolioItemTransactionModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.components.TopBarOneButton;
import com.vallatec.nl.markets.turbo.util.intent.IntentParserImpl;
import com.vallatec.nl.markets.turbo.util.intent.TurboIntentParserTask;

import nl.obvorix.framework.app.fragments.FragmentActivity;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableCallbackAdapter;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public class PortfolioItemTransactionDetailActivity extends FragmentActivity implements View.OnClickListener {

    @MapTo(R.activity_portfolio_item_transaction_detail.detail_fragment)
    private PortfolioItemTransactionDetail portfolioItemTransactionDetail;

    @MapTo(R.activity_portfolio_item_transaction_detail.topbar)
    private TopBarOneButton topBar;

    /**
     * These flags record which optional extras are present, so checkIfAllIntentAreLoaded knows
     * which tasks it must wait for.
     */
    private boolean loadingTransaction;

    private boolean loadingPortfolioItem;

    private PortfolioItemTransactionModel transaction;

    private PortfolioItemModel portfolioItem;

    private TurboModel turbo;

    private CustomRunnable loadPortfolioItemTransactionTask;

    private CustomRunnable loadPortfolioItemTask;

    private CustomRunnable loadTurboTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_portfolio_item_transaction_detail);

        ViewMapper.populate(this);

        topBar.setTitle(R.string.activity_portfolio_item_transaction_detail);
        topBar.getButtonOne().setOnClickListener(this);
        // The single top bar button serves as the save action.
        topBar.getButtonOne().setImageResource(R.drawable.icon_save);

        /*
         * Check if portfolio item transaction id is present. If so parse the
         * transaction.
         * Also check if portfolio item id is present. If so, parse the
         * portfolio item object.
         */
        loadingTransaction = false;
        loadingPortfolioItem = false;

        if (getIntent().hasExtra("PORTOLIO_ITEM_TRANSACTION_ID")) {
            loadingTransaction = true;
        }

        if (getIntent().hasExtra("PORTFOLIO_ID")) {
            loadingPortfolioItem = true;
        }

        if (getIntent().hasExtra("PORTOLIO_ITEM_TRANSACTION_ID")) {
            // The returned task is kept in a field because checkIfAllIntentAreLoaded reads
            // isFinished on it.
            this.loadPortfolioItemTransactionTask = IntentParserImpl.getInstance().parse(getIntent(), "PORTOLIO_ITEM_TRANSACTION_ID",
                    new CustomRunnableCallbackAdapter() {

                        @Override
                        public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                            PortfolioItemTransactionDetailActivity.this.transaction = (PortfolioItemTransactionModel) response.get("transaction");
                        }

                        @Override
                        public void onFinish() {
                            checkIfAllIntentAreLoaded();
                        }
                    });
        }

        if (getIntent().hasExtra("PORTFOLIO_ID")) {
            loadingPortfolioItem = true;
            this.loadPortfolioItemTask = IntentParserImpl.getInstance().parse(getIntent(), "PORTFOLIO_ID", new CustomRunnableCallbackAdapter() {
                @Override
                public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                    PortfolioItemTransactionDetailActivity.this.portfolioItem = (PortfolioItemModel) response.get("item");
                    if (PortfolioItemTransactionDetailActivity.this.portfolioItem == null) {
                        // A portfolio id that resolves to no item makes the callback throw
                        // IllegalIntentValueException.
                        throw new IllegalIntentValueException("Intent did not contain a portfolio item id");
                    }
                }

                @Override
                public void onFinish() {
                    checkIfAllIntentAreLoaded();
                }
            });
        }

        // Parsed whether or not the extra is present, with
        // TurboIntentParserTask.OPTION_DO_NOT_LOAD_FROM_THE_INTERNET. A null turbo throws in the
        // callback.
        this.loadTurboTask = IntentParserImpl.getInstance().parse(getIntent(), "TURBO_ISIN", new CustomRunnableCallbackAdapter() {

            public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                PortfolioItemTransactionDetailActivity.this.turbo = (TurboModel) response.get("turbo");
                if (PortfolioItemTransactionDetailActivity.this.turbo == null) {
                    throw new IllegalIntentValueException("Intent did not contain a isin code");
                }
            }

            @Override
            public void onFinish() {
                checkIfAllIntentAreLoaded();
            }
        }, TurboIntentParserTask.OPTION_DO_NOT_LOAD_FROM_THE_INTERNET);
    }

    private void checkIfAllIntentAreLoaded() {
        // For example, an intent with PORTFOLIO_ID and TURBO_ISIN but no transaction id has
        // loadingTransaction false, so the transaction clause passes and only the turbo and
        // portfolio tasks are awaited.
        if (turbo != null && loadTurboTask != null && loadTurboTask.isFinished()
                && (!loadingPortfolioItem || (loadPortfolioItemTask != null && loadPortfolioItemTask.isFinished()))
                && (!loadingTransaction || (loadPortfolioItemTransactionTask != null && loadPortfolioItemTransactionTask.isFinished()))) {
            portfolioItemTransactionDetail.setData(turbo, portfolioItem, transaction);

            // A null transaction means a new one is being created, so the title reads "new";
            // otherwise it reads "edit".
            if (transaction == null) {
                topBar.setTitle(R.string.activity_portfolio_item_transaction_detail_new);
            } else {
                topBar.setTitle(R.string.activity_portfolio_item_transaction_detail_edit);

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == topBar.getButtonOne()) {
            // Saving is left entirely to the fragment, which holds the data given in setData.
            portfolioItemTransactionDetail.saveTransaction();
        }

    }
}
