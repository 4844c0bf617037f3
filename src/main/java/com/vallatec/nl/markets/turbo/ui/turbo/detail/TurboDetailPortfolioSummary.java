/*
 * Portfolio summary section of the turbo detail screen, which gives its layout and font pairs to
 * the base class. When the turbo has a portfolio count of zero, setData shows a no-transactions
 * segment. Otherwise it fills the shares, acquisition, current price, value and yield fields from
 * a portfolio item and then passes that item to an animator built in init over the five
 * price-driven views. The all-transactions button opens a portfolio item overview for the
 * inherited turbo, or shows a toast when no turbo is set yet.
 */
package com.vallatec.nl.markets.turbo.ui.turbo.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboPortfolioSummaryChangedAnimator;
import com.vallatec.nl.markets.turbo.util.ActivityStarter;
import com.vallatec.nl.markets.turbo.util.NumberFormatter;

import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.view.viewmap.MapTillParent;
import nl.obvorix.framework.view.viewmap.MapTo;

@MapTillParent(TurboDetailBase.class)
public class TurboDetailPortfolioSummary extends TurboDetailBase implements View.OnClickListener {
	@MapTo(R.view_turbo_detail_portfolio_summary.shares)
	private TextView shares;

	@MapTo(R.view_turbo_detail_portfolio_summary.acquisition_price)
	private TextView acquisitionPrice;

	@MapTo(R.view_turbo_detail_portfolio_summary.acquisition_value)
	private TextView acquisitionValue;

	@MapTo(R.view_turbo_detail_portfolio_summary.current_price_bid)
	private TextView currentPriceBid;

	@MapTo(R.view_turbo_detail_portfolio_summary.current_price_ask)
	private TextView currentPriceAsk;

	@MapTo(R.view_turbo_detail_portfolio_summary.current_value)
	private TextView currentValue;

	@MapTo(R.view_turbo_detail_portfolio_summary.yield)
	private TextView yield;

	@MapTo(R.view_turbo_detail_portfolio_summary.yield_percentage)
	private TextView yieldPercentage;

	@MapTo(R.view_turbo_detail_portfolio_summary.all_transactions)
	private Button allTransactions;

	@MapTo(R.view_turbo_detail_portfolio_summary.table)
	private TableLayout table;

	@MapTo(R.view_turbo_detail_portfolio_summary.no_transations_segment)
	private LinearLayout noTransactionsSegement;

	@MapTo(R.view_turbo_detail_portfolio_summary.no_transations_text)
	private TextView naTransationsText;

	@MapTo(R.view_turbo_detail_portfolio_summary.transation_segment)
	private LinearLayout transactionsSegement;

	/**
	 * Created in init with the update animation and the bid, ask, current value, yield and yield
	 * percentage views. setData calls it once all field texts have been written.
	 */
	private TurboPortfolioSummaryChangedAnimator turboChangedAnimator;

	/**
	 * Label ids (_lbl) and the no-transactions text use one font file; value ids and the
	 * all-transactions button use the other.
	 */
	private static final KeyValuePair<Integer, String>[] FONT_COMBINATIONS = new KeyValuePair[] {
		kvp(R.view_turbo_detail_portfolio_summary.acquisition_price_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.acquisition_value_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.current_price_ask_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.current_price_bid_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.current_value_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.shares_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.yield_percentage_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.yield_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.yield_percentage, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.yield, "HELVLTSB.TTF"), kvp(R.view_turbo_detail_portfolio_summary.acquisition_price, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.acquisition_value, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.current_price_ask, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.current_price_bid, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.current_value, "HELVLTSB.TTF"), kvp(R.view_turbo_detail_portfolio_summary.shares, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.all_transactions, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_portfolio_summary.no_transations_text, "HELVLTSR.TTF") };

	public TurboDetailPortfolioSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TurboDetailPortfolioSummary(Context context) {
		super(context);
	}

	private static KeyValuePair<Integer, String> kvp(int key, String value) {
		return new KeyValuePair<Integer, String>(key, value);
	}

	@Override
	protected int getLayout() {
		return R.layout.view_turbo_detail_portfolio_summary;
	}

	/**
	 * Hands this class's static pairs to the base class; the same array is shared by every
	 * instance.
	 */
	@Override
	protected KeyValuePair<Integer, String>[] getSubClassFontCombinations() {
		return FONT_COMBINATIONS;
	}

	/**
	 * allTransactions is used right after super.init(), so the mapped views must already be bound
	 * by then. The button starts hidden, and setData shows it only when the turbo has portfolio
	 * items.
	 */
	@Override
	protected void init() {
		super.init();
		allTransactions.setVisibility(View.GONE);
		allTransactions.setOnClickListener(this);

		turboChangedAnimator = new TurboPortfolioSummaryChangedAnimator(AnimationUtils.loadAnimation(getContext(), R.anim.turbo_update),
				currentPriceBid, currentPriceAsk, currentValue, yield, yieldPercentage);
	}

	@Override
	public void setData(TurboModel turbo) {
		super.setData(turbo);
		// A zero portfolio count hides the table and the transaction segment and shows the
		// no-transactions segment. The button's visibility is left as it was.
		if (turbo.getPortfolioCount() == 0) {
			table.setVisibility(View.GONE);
			noTransactionsSegement.setVisibility(View.VISIBLE);
			transactionsSegement.setVisibility(View.GONE);
		} else {
			table.setVisibility(View.VISIBLE);
			noTransactionsSegement.setVisibility(View.GONE);
			transactionsSegement.setVisibility(View.VISIBLE);
			PortfolioItemModel portfolioItem = turbo.getPortfolioItem();
			// When the turbo holds no item, a new one is filled with defaults from the turbo so
			// every field still gets a value. A stored item is given the current turbo before its
			// totals are read.
			if (portfolioItem == null) {
				portfolioItem = new PortfolioItemModel();
				portfolioItem.fillDefaultValues(turbo);
			} else {
				portfolioItem.setTurbo(turbo);
			}
			if (turbo.hasPortfolioItems())
				allTransactions.setVisibility(View.VISIBLE);
			else
				allTransactions.setVisibility(View.GONE);
			shares.setText(NumberFormatter.getInstance().getNumber(portfolioItem.getTotalSharesBought()));
			acquisitionPrice.setText(NumberFormatter.getInstance().getCurrency(portfolioItem.getAvgAcquisitionPrice(), "€"));
			acquisitionValue.setText(NumberFormatter.getInstance().getCurrency(portfolioItem.getAcquisitionValue(), "€"));
			currentPriceBid.setText(NumberFormatter.getInstance().getCurrency(portfolioItem.getCurrentPriceBid(), "€"));
			currentPriceAsk.setText(NumberFormatter.getInstance().getCurrency(portfolioItem.getCurrentPriceAsk(), "€"));
			currentValue.setText(NumberFormatter.getInstance().getCurrency(portfolioItem.getCurrentValue(), "€"));
			// Zero counts as not positive: a yield of 0 or -12.5 is shown with the red color list,
			// and only values above 0 get green. The amount is formatted the same way in both
			// branches.
			if (portfolioItem.getYield() > 0) {
				yield.setText(NumberFormatter.getInstance().getCurrency(portfolioItem.getYield(), "€"));
				yield.setTextColor(getContext().getResources().getColorStateList(R.color.state_white_green));
			} else {
				yield.setText(NumberFormatter.getInstance().getCurrency(portfolioItem.getYield(), "€"));
				yield.setTextColor(getContext().getResources().getColorStateList(R.color.state_white_red));
			}
			// Uses the same threshold as the yield: only a percentage above 0 passes '+' as the
			// prefix character and uses green, while 0 or below passes no prefix and uses red.
			if (portfolioItem.getYieldPercentage() > 0) {
				yieldPercentage.setText(NumberFormatter.getInstance().getPercentage(portfolioItem.getYieldPercentage(), '+', '%'));
				yieldPercentage.setTextColor(getContext().getResources().getColorStateList(R.color.state_white_green));
			} else {
				yieldPercentage.setText(NumberFormatter.getInstance().getPercentage(portfolioItem.getYieldPercentage(), null, '%'));
				yieldPercentage.setTextColor(getContext().getResources().getColorStateList(R.color.state_white_red));
			}
			
			// Runs after every field has its new text, and receives the same item those texts were
			// read from.
			turboChangedAnimator.checkForUpdates(portfolioItem);
		}
	}

	/**
	 * Only clicks on allTransactions are handled. turbo is the field inherited from the base
	 * class; while it is null, the overview is not opened and a short toast is shown instead.
	 */
	@Override
	public void onClick(View v) {
		if (v == allTransactions) {
			if (turbo != null) {
				ActivityStarter.startPortfolioItemOverview(turbo, getPortfolioItem());
			} else {
				Toast t = Toast.makeText(getContext(), R.string.turbo_not_finished_loading, Toast.LENGTH_SHORT);
				t.show();
			}
		}
	}
	
	/**
	 * Returns the turbo's stored portfolio item, or null when either the turbo or its item is
	 * missing, so the overview can be started with a null item.
	 */
	private PortfolioItemModel getPortfolioItem(){
		if(turbo != null && turbo.getPortfolioItem() != null){
			return turbo.getPortfolioItem();
		}else{
			return null;
		}
	}
}
