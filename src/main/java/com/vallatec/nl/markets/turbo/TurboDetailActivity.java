/*
 * Shows one turbo in three tabs, info, alert and portfolio, switched by a TabManager. The turbo is
 * parsed from the intent's "TURBO_ISIN" while a LoadingDialog is shown. Once it loads, setData
 * passes it to all three views, updates the top bar for the active tab and schedules a periodic
 * update through TurboUpdater. Database change listeners reload or enrich the turbo on a
 * background task when related tables change, then call setData again. Between onPause and
 * onResume the listeners cache their events and the update task is removed. onDestroy unregisters
 * the listeners.
 */
package com.vallatec.nl.markets.turbo;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.vallatec.nl.markets.turbo.factory.AlertFactory;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.components.TopBarOneButton;
import com.vallatec.nl.markets.turbo.ui.dialog.LoadingDialog;
import com.vallatec.nl.markets.turbo.ui.menu.MainMenu;
import com.vallatec.nl.markets.turbo.ui.turbo.detail.TurboDetailAlert;
import com.vallatec.nl.markets.turbo.ui.turbo.detail.TurboDetailInfo;
import com.vallatec.nl.markets.turbo.ui.turbo.detail.TurboDetailPortfolioSummary;
import com.vallatec.nl.markets.turbo.util.ActivityStarter;
import com.vallatec.nl.markets.turbo.util.TurboUpdater;
import com.vallatec.nl.markets.turbo.util.intent.IntentParserImpl;

import nl.obvorix.framework.app.fragments.FragmentActivity;
import nl.obvorix.framework.database.AbstractDatabaseDataChangeListener;
import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.database.IFactory;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableCallbackAdapter;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.widget.adapter.CommonDatabaseDataChangeListener;
import nl.obvorix.framework.widget.tab.TabButton;
import nl.obvorix.framework.widget.tab.TabManager;

public class TurboDetailActivity extends FragmentActivity implements TabManager.ITabManagerListener {

    /**
     * Delay passed to createNewUpdateTask outside debug mode; debug mode uses 0.
     */
    private static final long UPDATE_FREQUENCY = 1000;

    /**
     * Values accepted in the "TAB" extra. getButtonResIdBySelectedTab maps them to tab button ids,
     * and any unknown value falls back to info.
     */
    public static final int INTENT_TAB_INFO = 0;
    public static final int INTENT_TAB_ALERT = 1;
    public static final int INTENT_TAB_PORTFOLIO = 2;

    private TurboDetailInfo infoView;
    private TurboDetailAlert alertView;
    private TurboDetailPortfolioSummary portfolioView;

    private TabManager tabManager;
  
    private TurboModel turbo;

    /**
     * Id returned by TurboUpdater. Null means no task is registered, which createUpdateTask relies
     * on to avoid duplicates.
     */
    private Integer updateTurboTaskId;

    /**
     * Kept so the listeners can be removed later and switched between caching and live handling
     * across pause and resume.
     */
    private AbstractDatabaseDataChangeListener portfolioChangeListener;
    private AbstractDatabaseDataChangeListener alertChangeListener;

    private LoadingDialog loadingDialog;

    private TopBarOneButton topBar;

    /**
     * Attached to the top-bar button only while the alert tab is active. A toast is shown if the
     * turbo has not loaded yet.
     */
    private android.view.View.OnClickListener editAlertDetail = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (turbo != null) {
                ActivityStarter.startAlertEdit(turbo);
            } else {
                Toast t = Toast.makeText(TurboDetailActivity.this, R.string.turbo_not_finished_loading, Toast.LENGTH_SHORT);
                t.show();
            }
        }
    };
    
    /**
     * Attached on the portfolio tab. Passes the turbo's current portfolio item and null to the
     * transaction detail screen.
     */
    private android.view.View.OnClickListener newPortfolioItemListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (turbo != null) {
                ActivityStarter.startPortfolioItemTransactionDetail(turbo, turbo.getPortfolioItem(), null);
            } else {
                Toast t = Toast.makeText(TurboDetailActivity.this, R.string.turbo_not_finished_loading, Toast.LENGTH_SHORT);
                t.show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo_detail);
        topBar = (TopBarOneButton) findViewById(R.activity_turbo_detail.top);
        topBar.setTitle(R.string.activity_turbo_detail_info_title);

        // Create tab manager
        this.infoView = (TurboDetailInfo) findViewById(R.activity_turbo_detail.info);
        this.alertView = (TurboDetailAlert) findViewById(R.activity_turbo_detail.alert);
        this.portfolioView = (TurboDetailPortfolioSummary) findViewById(R.activity_turbo_detail.portfolio);

        this.tabManager = new TabManager(this);
        // Each tab button id is paired with its view. The same ids are later passed to
        // setSelectedTab.
        this.tabManager.addView((TabButton) this.findViewById(getButtonResIdBySelectedTab(INTENT_TAB_INFO)), this.infoView);
        this.tabManager.addView((TabButton) this.findViewById(getButtonResIdBySelectedTab(INTENT_TAB_ALERT)), this.alertView);
        this.tabManager.addView((TabButton) this.findViewById(getButtonResIdBySelectedTab(INTENT_TAB_PORTFOLIO)), this.portfolioView);
        // Registered so a tab switch reaches onMovedWindowToForeground, which updates the top bar.
        this.tabManager.setITabManagerListener(this);

        IntentParserImpl.getInstance().parse(getIntent(), "TURBO_ISIN", new CustomRunnableCallbackAdapter() {

            @Override
            public void onCustomRunnableProgressUpdate(Object[] args) {
                // The dialog is shown on the task's progress update, not right away.
                getLoadingDialog().show();
            }

            @Override
            public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                turbo = (TurboModel) response.get("turbo");
                if (turbo == null) {
                    // The dialog switches to a failure message. Its button, set in
                    // getLoadingDialog, dismisses it and finishes the activity.
                    Debug.w("Turbo is \tnull. You profided a invalid isin code!");
                    getLoadingDialog().setLoadingFailed(R.string.dialog_loading_turbo_failed, R.string.dialog_loading_back);
                } else {
                    getLoadingDialog().dismiss();
                    setData(turbo);
                }
            }
        });

        // Extras are required here. "TAB" is optional and defaults to info, so for example TAB=2
        // selects button_portfolio.
        final Bundle extras = getIntent().getExtras();
        int tab = INTENT_TAB_INFO;
        if (extras.containsKey("TAB")) {
            tab = extras.getInt("TAB");
        }
        this.tabManager.setSelectedTab(getButtonResIdBySelectedTab(tab));

        // Subscribe db listeners
        this.setupPortfolioDatabaseListener();
        this.setupAlertDatabaseListener();
    }

    private void setupAlertDatabaseListener() {
        // Removing any existing listener first keeps a repeated setup from registering twice.
        this.unsetAlertDbListener();

        Database.addDatabaseDataChangeListener("alert", alertChangeListener = new CommonDatabaseDataChangeListener() {

            @Override
            public void commonOperation() {
                // Nothing to reload while the turbo is still loading or could not be loaded.
                if (turbo == null) {
                    return;
                }
                // The reload runs as a background-manager task rather than in the listener
                // callback.
                nl.obvorix.framework.app.Application.getBackgroundManager().addTask(new CustomRunnable() {

                    @Override
                    public void runCode() {
                        // Uses the factory at index 0 of the "turbo" database, cast to
                        // TurboFactory.
                        TurboFactory turboFactory = (TurboFactory) nl.obvorix.framework.app.Application.getDatabase("turbo").getFactory(0);
                        // Runs when the alert table changes and uses the turbo field, so it must
                        // only fire after the turbo has loaded. The turbo is reloaded by isin and
                        // enriched with its alert.
                        turbo = turboFactory.getByIsin(turbo.getIsin(), true);
                        turboFactory.enrich(turbo, TurboFactory.OPTIONS_ALERT_MODEL);
                        AlertModel item = turbo.getAlert();

                        if (item != null) {
                            AlertFactory alertFactory = (AlertFactory) nl.obvorix.framework.app.Application.getDatabase("turbo").getFactory(1);
                            // Passes the alert fetched by its id to onCustomRunnablePostExecute
                            // under the key "item".
                            addResponseData("item", alertFactory.getById(item.getAlertId()));
                        }
                    }

                    @Override
                    public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                        AlertModel model = (AlertModel) response.get("item");
                        // Refreshes the views from the reloaded turbo field.
                        setData(turbo);

                    }
                });

            }
        });
    }

    private void setupPortfolioDatabaseListener() {
        unsetPortfolioItemTransactionDbListener();
        // The table name comes from the factory at index 2, the same lookup
        // unsetPortfolioItemTransactionDbListener uses, so removal matches registration.
        IFactory factory = nl.obvorix.framework.app.Application.getDatabase("turbo").getFactory(2);
        Database.addDatabaseDataChangeListener(factory.getTableName(), portfolioChangeListener = new CommonDatabaseDataChangeListener() {

            @Override
            protected void commonOperation() {
                if (turbo == null) {
                    return;
                }
                nl.obvorix.framework.app.Application.getBackgroundManager().addTask(new CustomRunnable() {

                    @Override
                    public void runCode() {
                        TurboFactory tf = (TurboFactory) nl.obvorix.framework.app.Application.getDatabase("turbo").getFactory(0);
                        // Enriches the current turbo in place with its portfolio item; the turbo
                        // must already be loaded.
                        tf.enrich(turbo, TurboFactory.OPTIONS_PORTFOLIO_MODEL);
                    }

                    @Override
                    public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                        PortfolioItemModel item = (PortfolioItemModel) response.get("item");
                        if (item != null) {
                            turbo.setPortfolioItem(item);
                        }
                        // Calling setData again here cannot schedule a second update task because
                        // createUpdateTask checks the id.
                        setData(turbo);
                    }
                });
            }
        });
    }

    /**
     * Created on first use and reused afterwards. The click listener casts args[0] to this
     * activity to finish it after dismissing the dialog.
     */
    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            AbstractOnClickListener listener = new AbstractOnClickListener(this) {

                @Override
                public void onClick(View v) {
                    loadingDialog.dismiss();
                    TurboDetailActivity activity = (TurboDetailActivity) args[0];
                    activity.finish();
                }
            };
            loadingDialog = new LoadingDialog(this, R.string.dialog_loading, R.string.waiting_to_load_turbo);
            loadingDialog.setOnClickListener(listener);
        }
        return loadingDialog;
    }

    private void unsetPortfolioItemTransactionDbListener() {
        if (portfolioChangeListener != null) {
            IFactory factory = nl.obvorix.framework.app.Application.getDatabase("turbo").getFactory(2);
            Database.removeDatabaseDataChangeListener(factory.getTableName(), portfolioChangeListener);
            // Clearing the field lets a later setup register again and keeps a second removal from
            // running.
            portfolioChangeListener = null;
        }
    }

    private void unsetAlertDbListener() {
        if (alertChangeListener != null) {
            Database.removeDatabaseDataChangeListener("alert", alertChangeListener);
            alertChangeListener = null;
        }
    }

    private void unsetAllDbListener() {
        unsetAlertDbListener();
        unsetPortfolioItemTransactionDbListener();
    }

    @Override
    protected void onResume() {
        // Undoes the event caching started in onPause.
        if (portfolioChangeListener != null) {
            portfolioChangeListener.stopCachingEvents();
        }

        if (alertChangeListener != null) {
            alertChangeListener.stopCachingEvents();
        }


        // Does nothing until the turbo has loaded. After a pause, it registers a fresh task
        // because onPause cleared the id.
        createUpdateTask();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops updates while the activity is in the background. The id is cleared so
        // createUpdateTask can register again.
        TurboUpdater.getInstance().removeTask(this.updateTurboTaskId);
        this.updateTurboTaskId = null;

        if (portfolioChangeListener != null) {
            portfolioChangeListener.startCachingEvents();
        }

        if (alertChangeListener != null) {
            alertChangeListener.startCachingEvents();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listeners were registered through static Database calls, so they are removed here.
        unsetAllDbListener();
        super.onDestroy();
    }

    /**
     * Refreshes the title bar after the views because the alert tab's button depends on the
     * turbo's status and alert count.
     */
    private void setData(TurboModel turbo) {
        infoView.setData(turbo);
        alertView.setData(turbo);
        portfolioView.setData(turbo);
        setTitleBarInfo();
        // No update task is scheduled for a terminated turbo. The null task-id check in
        // createUpdateTask prevents duplicates.
        if (turbo != null && turbo.getStatus() != TurboModel.STATUS_TERMINATED) {
            createUpdateTask();
        }
    }

    /**
     * Maps a tab constant to its button id; unknown values give the info button.
     */
    private int getButtonResIdBySelectedTab(int tab) {
        int resId = R.activity_turbo_detail.button_info;
        switch (tab) {
            case INTENT_TAB_ALERT:
                resId = R.activity_turbo_detail.button_alert;
                break;
            case INTENT_TAB_PORTFOLIO:
                resId = R.activity_turbo_detail.button_portfolio;
                break;
            case INTENT_TAB_INFO:
            default:
                resId = R.activity_turbo_detail.button_info;
                break;
        }
        return resId;
    }

    /**
     * Refreshes the three views without touching the title bar or the update task, and does
     * nothing before the turbo loads.
     */
    public void notifyDataSetChanged() {
        if (turbo != null) {
            infoView.setData(turbo);
            alertView.setData(turbo);
            portfolioView.setData(turbo);
        }
    }

    private void createUpdateTask() {
        // Registers at most one task, only after the turbo is known and never for a terminated one.
        if (updateTurboTaskId == null && turbo != null && turbo.getStatus() != TurboModel.STATUS_TERMINATED) {
            // Outside debug mode the task uses UPDATE_FREQUENCY; in debug mode it uses a delay of
            // 0.
            if (!nl.obvorix.framework.app.Application.isDebugModeEnabled()) {
                updateTurboTaskId = createNewUpdateTask(UPDATE_FREQUENCY);
            } else {
                updateTurboTaskId = createNewUpdateTask(0);
            }
        }
    }

    protected int createNewUpdateTask(long delay) {
        // Passes the current turbo field and this activity, and returns the id that onPause later
        // removes.
        return TurboUpdater.getInstance().addUpdateSingleTurboTask(turbo, this, delay);
    }

    @Override
    public void onMovedWindowToForeground(View activeTabWindow) {
        // Called when the user switches tabs so the title and button match the new tab.
        setTitleBarInfo();
    }

    private void setTitleBarInfo() {
        // The active window is compared by identity with the three tab views; any other window
        // leaves the top bar unchanged.
        View activeTabWindow = tabManager.getActiveTabWindow();
        if (activeTabWindow == portfolioView) {
            topBar.setTitle(R.string.activity_turbo_detail_portfolio_title);
            topBar.showButtonOne();
            // The top-bar button is shared by all tabs, so its listener and icon are set again
            // each time this tab becomes active.
            topBar.getButtonOne().setOnClickListener(newPortfolioItemListener);
            topBar.getButtonOne().setImageResource(R.drawable.icon_new);
            if (turbo != null) {
                trackEvent("Turbo detail tab portfolio visible", turbo.getIsin());
            }
        } else if (activeTabWindow == infoView) {
            topBar.setTitle(R.string.activity_turbo_detail_info_title);
            topBar.hideButtonOne();
            if (turbo != null) {
                trackEvent("Turbo detail tab info visible", turbo.getIsin());
            }
        } else if (activeTabWindow == alertView) {
            topBar.setTitle(R.string.activity_turbo_detail_alert_title);
            // The alert listener is attached even when the checks below end up hiding the button.
            topBar.getButtonOne().setOnClickListener(editAlertDetail);
            if(turbo != null) {
                trackEvent("Turbo detail tab alert visible", turbo.getIsin());
            }
            // Alerts cannot be made for a terminated turbo; otherwise the icon shows edit when
            // alerts exist and new when there are none.
            if (turbo != null && turbo.getStatus() != TurboModel.STATUS_TERMINATED) {
                if(turbo.getAlertCount() > 0) {
                    topBar.showButtonOne();
                    topBar.getButtonOne().setImageResource(R.drawable.icon_edit);
                } else {
                    topBar.showButtonOne();
                    topBar.getButtonOne().setImageResource(R.drawable.icon_new);
                }
                
            } else {
                topBar.hideButtonOne();
            }
        }
    }

    @Override
    public void onMovedWindowToBackground(View activeTabWindow) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MainMenu appMenu = new MainMenu();
        appMenu.loadMainMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }
}
