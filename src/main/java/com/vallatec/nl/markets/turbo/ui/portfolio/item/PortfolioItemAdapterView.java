/*
 * Binds one portfolio item to a list row. init builds an animator over the price, value and yield
 * fields, applies the typefaces listed in FONT_COMBINATIONS to views found in the row, and loads
 * two colour state lists. setInfoObject fills the text fields from the model as euro amounts,
 * counts and percentages. It colours the yield green or red by sign, alternates the row background
 * by position, and finally lets the animator check the new values.
 */
package com.vallatec.nl.markets.turbo.ui.portfolio.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboPortfolioSummaryChangedAnimator;
import com.vallatec.nl.markets.turbo.util.NumberFormatter;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

public class PortfolioItemAdapterView extends AbstractAdapterViewItemView<PortfolioItemModel> {

	/**
	 * These fields are bound from the row layout through MapTo, and init relies on them being set
	 * because it passes five of them to the animator.
	 */
	@MapTo(R.view_portfolio_item_overview_list_item.turbo_title) private TextView turbo_title;
	@MapTo(R.view_portfolio_item_overview_list_item.turbo_isin) private TextView turbo_isin;
	@MapTo(R.view_portfolio_item_overview_list_item.shares) private TextView shares;
	
	@MapTo(R.view_portfolio_item_overview_list_item.acquisition_price) private TextView acquisitionPrice;
	@MapTo(R.view_portfolio_item_overview_list_item.acquisition_value) private TextView acquisitionValue;
	@MapTo(R.view_portfolio_item_overview_list_item.current_price_bid) private TextView currentPriceBid;
	@MapTo(R.view_portfolio_item_overview_list_item.current_price_ask) private TextView currentPriceAsk;
	@MapTo(R.view_portfolio_item_overview_list_item.current_value) private TextView currentValue;
	@MapTo(R.view_portfolio_item_overview_list_item.yield) private TextView yield;
	@MapTo(R.view_portfolio_item_overview_list_item.yield_percentage) private TextView yieldPercentage;
	@MapTo(R.view_portfolio_item_overview_list_item.layout) private LinearLayout layout;
	
	/**
	 * The animator is built once per row view and reused on every bind, so it sees successive
	 * models shown in the same recycled row.
	 */
	private TurboPortfolioSummaryChangedAnimator changedAnimator;
	private ColorStateList colorStateWhiteGreen;
	private ColorStateList colorStateWhiteRed;
	
	/**
	 * Each entry pairs a view id with a font asset name; the label ids are not mapped fields and
	 * are looked up from the convert view in init.
	 */
	@SuppressWarnings("unchecked")
	private static final KeyValuePair<Integer, String>[] FONT_COMBINATIONS = new KeyValuePair[] {
		kvp(R.view_portfolio_item_overview_list_item.turbo_title, "HELVLTSB.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.turbo_isin, "HELVLTSR.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.shares, "HELVLTSB.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.shares_lbl, "HELVLTSR.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.acquisition_price, "HELVLTSB.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.acquisition_price_lbl, "HELVLTSR.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.acquisition_value, "HELVLTSB.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.acquisition_value_lbl, "HELVLTSR.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.current_price_bid, "HELVLTSB.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.current_price_bid_lbl, "HELVLTSR.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.current_price_ask, "HELVLTSB.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.current_price_ask_lbl, "HELVLTSR.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.current_value, "HELVLTSB.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.current_value_lbl, "HELVLTSR.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.yield, "HELVLTSB.TTF"),
		kvp(R.view_portfolio_item_overview_list_item.yield_percentage, "HELVLTSR.TTF")
	};

	public PortfolioItemAdapterView(Context context, View convertView) {
		super(context, convertView);
	}

	@Override
	protected void init(Context context, View convertView) {
		changedAnimator = new TurboPortfolioSummaryChangedAnimator(
				AnimationUtils.loadAnimation(context, R.anim.turbo_update), currentPriceBid, currentPriceAsk, currentValue, yield, yieldPercentage);
		
		for (final KeyValuePair<Integer, String> pair: FONT_COMBINATIONS) {
			// The null checks let entries or views missing from a particular layout be skipped
			// instead of failing.
			if (pair != null) {
				final TextView tView = (TextView) findViewByIdByConvertView(pair.key);
				if (tView != null) {
					tView.setTypeface(TypeFaceManager.getTypeFace(context, pair.value));
				}
			}
		}
		
		colorStateWhiteGreen = context.getResources().getColorStateList(R.color.state_white_green);
		colorStateWhiteRed = context.getResources().getColorStateList(R.color.state_white_red);
	}
	
	private static KeyValuePair<Integer, String> kvp (int key, String value) {
		return new KeyValuePair<Integer, String>(key, value);
	}

	@Override
	public void setInfoObject(PortfolioItemModel obj, int position, int total) {
		// The model must be non-null and carry a turbo object, or these calls throw.
		turbo_title.setText(obj.getTurbo().getTitle());
		turbo_isin.setText(obj.getTurbo().getIsin());
		
		shares.setText(NumberFormatter.getInstance().getNumber(obj.getTotalSharesBought()));
		acquisitionPrice.setText(NumberFormatter.getInstance().getCurrency(obj.getAvgAcquisitionPrice(), "\u20ac"));
		acquisitionValue.setText(NumberFormatter.getInstance().getCurrency(obj.getAcquisitionValue(), "\u20ac"));
		currentPriceBid.setText(NumberFormatter.getInstance().getCurrency(obj.getCurrentPriceBid(), "\u20ac"));
		currentPriceAsk.setText(NumberFormatter.getInstance().getCurrency(obj.getCurrentPriceAsk(), "\u20ac"));
		currentValue.setText(NumberFormatter.getInstance().getCurrency(obj.getCurrentValue(), "\u20ac"));
		
		yield.setText("" + obj.getYield());
		// Zero counts as a loss here; for example, a yield of 12.5 is shown in green, while 0 or
		// -3 is shown in red.
		if (obj.getYield() > 0) {
			yield.setText(NumberFormatter.getInstance().getCurrency(obj.getYield(), "\u20ac"));
			yield.setTextColor(colorStateWhiteGreen);
		} else {
			yield.setText(NumberFormatter.getInstance().getCurrency(obj.getYield(), "\u20ac"));
			yield.setTextColor(colorStateWhiteRed);
		}
		
		
		// Only positive percentages get a '+' prefix; zero and negative values pass null instead.
		if (obj.getYieldPercentage() > 0) {
			yieldPercentage.setText(NumberFormatter.getInstance().getPercentage(obj.getYieldPercentage(), '+', '%'));
		} else {
			yieldPercentage.setText(NumberFormatter.getInstance().getPercentage(obj.getYieldPercentage(), null, '%'));
		}
		
		
		// Positions 0, 2, 4 use the even background and 1, 3, 5 use the odd one, giving
		// alternating stripes.
		if (position % 2 == 0) {
			layout.setBackgroundResource(R.drawable.list_background_even);
		} else {
			layout.setBackgroundResource(R.drawable.list_background_odd);
		}
		
		// This runs last, after every field holds the new text.
		changedAnimator.checkForUpdates(obj);
	}

}
