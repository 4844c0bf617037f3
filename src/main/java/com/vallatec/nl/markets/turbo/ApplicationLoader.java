/*
 * Splash screen that decides where the app starts and keeps a loading label in step with progress.
 * startApplication opens the disclaimer until its acceptance flag is stored in the global saved
 * values, and otherwise opens the application class. updateProgress posts a string resource id to
 * a Handler, which sets the label text on the thread the handler is bound to. getMapToClasses
 * hands the framework a fixed list of activity, fragment, adapter view and dialog classes.
 */
package com.vallatec.nl.markets.turbo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.fragment.AlertDetail;
import com.vallatec.nl.markets.turbo.fragment.PortfolioItemTransactionDetail;
import com.vallatec.nl.markets.turbo.ui.alerts.AlertItemAdapterView;
import com.vallatec.nl.markets.turbo.ui.alerts.AlertItemStatusAdapterView;
import com.vallatec.nl.markets.turbo.ui.alerts.view.AlertStatus;
import com.vallatec.nl.markets.turbo.ui.components.ComponentEmptyAdapterView;
import com.vallatec.nl.markets.turbo.ui.components.ComponentFilterHeader;
import com.vallatec.nl.markets.turbo.ui.components.ComponentLoadingAdapterView;
import com.vallatec.nl.markets.turbo.ui.dialog.AlertDialog;
import com.vallatec.nl.markets.turbo.ui.dialog.ChoiceDialog;
import com.vallatec.nl.markets.turbo.ui.dialog.LoadingDialog;
import com.vallatec.nl.markets.turbo.ui.filter.ComponentActivityFilterListReset;
import com.vallatec.nl.markets.turbo.ui.filter.ComponentActivityFilterListTitle;
import com.vallatec.nl.markets.turbo.ui.filter.FilterMainAdapterView;
import com.vallatec.nl.markets.turbo.ui.filter.FilterSelectAdapterView;
import com.vallatec.nl.markets.turbo.ui.news.NewsAdapterView;
import com.vallatec.nl.markets.turbo.ui.portfolio.item.PortfolioItemAdapterView;
import com.vallatec.nl.markets.turbo.ui.portfolio.item.ViewPortfolioSummaryHeader;
import com.vallatec.nl.markets.turbo.ui.portfolio.item.transaction.PortfolioItemTransactionAdapterView;
import com.vallatec.nl.markets.turbo.ui.portfolio.item.transaction.PortfolioItemTransactionTurboHeader;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboActiveAdapterView;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboEndedAdapterView;
import com.vallatec.nl.markets.turbo.ui.turbo.detail.TurboDetailActiveTurboInfo;
import com.vallatec.nl.markets.turbo.ui.turbo.detail.TurboDetailAlert;
import com.vallatec.nl.markets.turbo.ui.turbo.detail.TurboDetailInfo;
import com.vallatec.nl.markets.turbo.ui.turbo.detail.TurboDetailPortfolioSummary;

public class ApplicationLoader extends nl.obvorix.framework.app.ApplicationLoader {
    protected TextView textAppType;
    /**
     * Created along with the activity, so the handler is bound to the thread that constructs it.
     * textLoading is changed only through this handler.
     */
    private final InternalHandler sHandler = new InternalHandler();
    private TextView textLoading;

    public ApplicationLoader() {
        super(HomeActivity.class);
    }
	
    @Override
    public void startApplication() {
    	Intent intent;
    	// A missing key reads as false, so on a first start, or after the saved values are
    	// cleared, the app goes through the disclaimer.
    	if(!Application.getGlobalSavedValues().getBoolean(DisclaimerActivity.DISCLAIMER_ACCEPTED, false)) {
    		intent = new Intent(this, DisclaimerActivity.class);
    	}
    	else {
    		intent = new Intent(this, getClassApplication());
    	}
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minLoadTime = 1500;
        textLoading = (TextView) findViewById(R.applicationLoader.splash_loading_text);
    }

    @Override
    public int getLayout() {
        return R.layout.application_loader;
    }

    @Override
    public void load() {
        // unused
    }

    protected void updateProgress(int strResource) {
        // The id is wrapped in an Object array as msg.obj, and handleMessage unpacks index 0, so
        // both sides must keep this shape. The message code 0 is not checked on the receiving
        // side.
        Message msg = sHandler.obtainMessage(0, new Object[]{strResource});
        msg.sendToTarget();
    }

    @SuppressWarnings({"UnnecessaryBoxing", "UnnecessaryUnboxing"})
    private class InternalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Object[] messages = (Object[]) msg.obj;
            // Unboxes the Integer back to an int. For example, passing
            // R.string.activity_filter_title gives that id here, and setText shows the matching
            // text.
            int strResource = (Integer) messages[0];
            textLoading.setText(strResource);
        }
    }

    @Override
    protected Class<?>[] getMapToClasses() {
        // AlertDetailActivity and AlertsOverviewActivity, which fill their fields through MapTo
        // and ViewMapper, are among the listed classes.
        return new Class<?>[]{TurboDetailAlert.class, TurboDetailInfo.class, TurboDetailPortfolioSummary.class,
                AlertDetailActivity.class, AlertsOverviewActivity.class, HomeActivity.class, PortfolioItemTransactionDetailActivity.class,
                PortfolioItemTransactionOverviewActivity.class, WebviewActivity.class, AlertDetail.class, PortfolioItemTransactionDetail.class,
                AlertItemAdapterView.class, AlertItemStatusAdapterView.class, AlertStatus.class, ComponentEmptyAdapterView.class,
                ComponentFilterHeader.class, ComponentLoadingAdapterView.class, AlertDialog.class, ChoiceDialog.class,
                LoadingDialog.class, ComponentActivityFilterListReset.class, ComponentActivityFilterListTitle.class,
                FilterMainAdapterView.class, FilterSelectAdapterView.class, NewsAdapterView.class, PortfolioItemAdapterView.class,
                ViewPortfolioSummaryHeader.class, PortfolioItemTransactionAdapterView.class, PortfolioItemTransactionTurboHeader.class,
                TurboActiveAdapterView.class, TurboEndedAdapterView.class, TurboDetailActiveTurboInfo.class};
    }

}
