/*
 * Binds one portfolio transaction to a list row: its date, share count, a bought or sold label,
 * the total amount in euros and an alternating background. init runs once for the row view,
 * applying fonts and caching the localized labels and the date pattern. setInfoObject runs on each
 * bind and only reads those cached values.
 */
package com.vallatec.nl.markets.turbo.ui.portfolio.item.transaction;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.PortfolioItemTransactionModel;
import com.vallatec.nl.markets.turbo.util.NumberFormatter;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.util.Localization;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

public class PortfolioItemTransactionAdapterView extends AbstractAdapterViewItemView<PortfolioItemTransactionModel>
{
	/**
	 * Maps each row view id to the font file that init applies to it.
	 */
	private static final KeyValuePair<Integer,String>[] FONT_COMBINATIONS = new KeyValuePair[] {
		kvp(R.view_portfolio_item_transaction_overview_list_item.date, "HELVLTSB.TTF"),
		kvp(R.view_portfolio_item_transaction_overview_list_item.shares, "HELVLTSB.TTF"),
		kvp(R.view_portfolio_item_transaction_overview_list_item.text, "HELVLTSR.TTF"),
		kvp(R.view_portfolio_item_transaction_overview_list_item.price, "HELVLTSB.TTF")
	};

	@MapTo(R.view_portfolio_item_transaction_overview_list_item.layout)
	private LinearLayout	layout;
	@MapTo(R.view_portfolio_item_transaction_overview_list_item.date)
	private TextView		date;
	@MapTo(R.view_portfolio_item_transaction_overview_list_item.shares)
	private TextView		shares;
	@MapTo(R.view_portfolio_item_transaction_overview_list_item.text)
	private TextView		text;
	@MapTo(R.view_portfolio_item_transaction_overview_list_item.price)
	private TextView		price;
	
	private String			boughtText;
	private String			soldText;
	
	private String dateFormat;
	
	private static KeyValuePair<Integer,String> kvp(int resId, String fontId)
	{
		return new KeyValuePair<Integer,String>(resId, fontId);
	}
	
	public PortfolioItemTransactionAdapterView(Context context, View convertView)
	{
		super(context, convertView);
	}

	@Override
	protected void init(Context context, View convertView)	
	{
		for (KeyValuePair<Integer,String> pair : FONT_COMBINATIONS)
		{
			// Null entries and ids not found in the row are skipped instead of failing.
			if (pair != null)
			{
				TextView tView = (TextView) findViewByIdByConvertView(pair.key);
				if (tView != null)
				{
					tView.setTypeface(TypeFaceManager.getTypeFace(context, pair.value));
				}	
			}
		}
		
		// Read once here so each bind reuses the strings instead of going back to the resources.
		boughtText = context.getResources().getString(R.string.transaction_bought);
		soldText = context.getResources().getString(R.string.transaction_sold);
		
		dateFormat = context.getResources().getString(R.string.date_format_long);
	}

	@Override
	public void setInfoObject(PortfolioItemTransactionModel obj, int position, int total)
	{
		// The date is formatted with the long date pattern cached in init.
		date.setText(Localization.getDate(dateFormat, obj.getDate()));
		shares.setText(NumberFormatter.getInstance().getNumber(obj.getShares()));
		
		if(obj.isBuy())
			text.setText(" " + boughtText + " ");
		else
			text.setText(" " + soldText + " ");
		
		// The amount is price times shares, for example 2.50 × 40 = 100.00, shown with the euro
		// sign.
		price.setText(NumberFormatter.getInstance().getCurrency(obj.getPrice() * obj.getShares(), "\u20ac"));
		
		// Positions 0, 2, 4 get the even background and 1, 3, 5 the odd one, striping the rows.
		if (position % 2 == 0)
		{
			layout.setBackgroundResource(R.drawable.list_background_even);
		}
		else
		{
			layout.setBackgroundResource(R.drawable.list_background_odd);
		}
	}
}
