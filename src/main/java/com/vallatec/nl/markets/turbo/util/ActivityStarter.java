package com.vallatec.nl.markets.turbo.util;

import android.content.Intent;

import com.vallatec.nl.markets.turbo.AlertDetailActivity;
import com.vallatec.nl.markets.turbo.FilterActivity;
import com.vallatec.nl.markets.turbo.HomeActivity;
import com.vallatec.nl.markets.turbo.PortfolioItemTransactionDetailActivity;
import com.vallatec.nl.markets.turbo.PortfolioItemTransactionOverviewActivity;
import com.vallatec.nl.markets.turbo.SearchActivity;
import com.vallatec.nl.markets.turbo.SettingsActivity;
import com.vallatec.nl.markets.turbo.TurboDetailActivity;
import com.vallatec.nl.markets.turbo.WebviewActivity;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.PortfolioItemTransactionModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.intent.IntentParserImpl;

import nl.obvorix.framework.app.ActivityTransitionManager;
import nl.obvorix.framework.app.Application;

/**
 * This class provides starter methods for the various activities inside the application.
 * These methods should be used instead of any calls to Android Activity#startActivity(Intent).
 */
public class ActivityStarter {
	
	public static final void startSettings() {
		ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), SettingsActivity.class);
	}
	
	public static final void startSearchActivity(FilterState fs) {
		Intent i = new Intent();
		// The key is the class's toString, so the receiving activity must read the extra with the
		// same expression.
		i.putExtra(FilterState.class.toString(), fs);
		ActivityTransitionManager.getInstance().startActivityForResult(Application.getActivity(), SearchActivity.class, i, SearchActivity.REQUEST_CODE_SEARCH);
	}
	
	public static final void startFilterActivity(FilterState fs) {
		Intent i = new Intent();
		i.putExtra(FilterState.class.toString(), fs);

		ActivityTransitionManager.getInstance().startActivityForResult(Application.getActivity(), FilterActivity.class, i, FilterActivity.REQUEST_CODE_FILTER);
	}
	
	/**
	 * Start the activity used to show the {@link PortfolioItemTransactionModel} details from a {@link PortfolioItemModel}.
	 * @param turbo					The model to show
	 * @param portfolioItem			The {@link PortfolioItemModel} to show information about.
	 * @param transaction			The {@link PortfolioItemTransactionModel} to show information about, can be null in case there is a new portfolioItemTransaction.
	 */
	public static final void startPortfolioItemTransactionDetail(TurboModel turbo, PortfolioItemModel portfolioItem, PortfolioItemTransactionModel transaction) {
		Intent i = new Intent();
		if (turbo == null) {
			throw new IllegalArgumentException("The turbo supplied can not be null");
		}
		// Only the ISIN is passed, not the model, so the detail activity has to look the turbo up
		// again, for example in TurboCache.
		i.putExtra(IntentParserImpl.INTENT_TURBO_ISIN, turbo.getIsin());
		if (portfolioItem != null) {
			i.putExtra(IntentParserImpl.INTENT_PORTFOLIO_ITEM_ID, portfolioItem.getId());
		}
		if (transaction != null) {
			// The receiving activity must read this exact key spelling, so renaming it here alone
			// breaks the lookup.
			i.putExtra(IntentParserImpl.INTENT_PORTFOLIO_ITEM_TRANSACTION_ID, transaction.getId());
		}
		ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), PortfolioItemTransactionDetailActivity.class, i);
	}
	
	/**
	 * Show an overview of all portfolio transactions for a given PortfolioItemModel 
	 * @param turbo			The turbo to show information about.
	 * @param portfolioItem	The portfolio item to show information about.
	 */
	public static final void startPortfolioItemOverview(TurboModel turbo, PortfolioItemModel portfolioItem) {
		Intent i = new Intent();
		// Both arguments are required here, unlike the transaction detail where the portfolio item
		// is optional.
		if (portfolioItem == null) {
			throw new IllegalArgumentException("The portfolioItem supplied can not be null");
		}
		i.putExtra(IntentParserImpl.INTENT_PORTFOLIO_ITEM_ID, portfolioItem.getId());
		if (turbo == null) {
			throw new IllegalArgumentException("The turbo supplied can not be null");
		}
		i.putExtra(IntentParserImpl.INTENT_TURBO_ISIN, turbo.getIsin());
		ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), PortfolioItemTransactionOverviewActivity.class, i);
	}
	
	/**
	 * Start a turbo detail activity using the TurboModel.
	 * @param turbo		{@link TurboModel} The model to show
	 * @param tab		The tab to show, refer to {@link TurboDetailActivity}
	 */
	public static final void startTurboDetail(TurboModel turbo, int tab) {
		Intent i = new Intent();
		if (turbo == null) {
			throw new IllegalArgumentException("The turbo supplied can not be null");
		}
		i.putExtra(IntentParserImpl.INTENT_TURBO_ISIN, turbo.getIsin());
		i.putExtra(IntentParserImpl.INTENT_TAB, tab);
		
		ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), TurboDetailActivity.class, i);
	}
	
	/**
	 * Start a suitable activity to view a webpage.
	 */
	public static final void startWebviewActivity(final int stringId, final int pageId) {
		Intent i = new Intent();
		i.putExtra("string_resource", stringId);
		i.putExtra("page_id", pageId);
		
		ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), WebviewActivity.class, i);
	}
	
	public static final void startAlertEdit(final TurboModel model) {
		if (model == null) {
			// This throws IllegalStateException for a null argument, unlike the other starters, so
			// callers catching IllegalArgumentException will not catch it.
			throw new IllegalStateException("The turbo supplied can not be null");
		}
		Intent i = new Intent();
		// The whole model is put in the intent, so it must be serializable or parcelable and the
		// activity receives a copy.
		i.putExtra(TurboModel.class.toString(), model);
		
		ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), AlertDetailActivity.class, i);
	}

	/**
	 * Start the home activity.
	 */
	public static void startHome() {
		Intent i = new Intent();
		// CLEAR_TOP removes activities above an existing home activity instead of stacking a new
		// one on top.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityTransitionManager.getInstance().startActivity(Application.getActivity(), HomeActivity.class, i);
	}
	
	
}
