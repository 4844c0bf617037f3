/*
 * Header row of the transaction list, showing a turbo's title in the bold font and its ISIN in the
 * regular one. Fonts are set once in init, and setInfoObject fills in the texts on each bind. The
 * adapter passed to the constructor is not kept.
 */
package com.vallatec.nl.markets.turbo.ui.portfolio.item.transaction;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.TurboModel;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;
import nl.obvorix.framework.widget.adapter.AbstractLoadingAdapter;

public class PortfolioItemTransactionTurboHeader extends AbstractAdapterViewItemView<Object>
{
	@MapTo(R.view_portfolio_item_transaction_overview_turbo_header_list_item.layout)
	private LinearLayout	layout;
	@MapTo(R.view_portfolio_item_transaction_overview_turbo_header_list_item.title)
	private TextView		title;
	@MapTo(R.view_portfolio_item_transaction_overview_turbo_header_list_item.isin)
	private TextView		isin;
	
	private TurboModel		turbo;

	public PortfolioItemTransactionTurboHeader(Context context, View convertView, AbstractLoadingAdapter<?> adapter)
	{
		super(context, convertView);
	}

	@Override
	protected void init(Context context, View convertView)
	{
		title.setTypeface(TypeFaceManager.getTypeFace(context, "HELVLTSB.TTF"));
		isin.setTypeface(TypeFaceManager.getTypeFace(context, "HELVLTSR.TTF"));
	}

	@Override
	public void setInfoObject(Object data, int position, int total)
	{
		// The header data must be a TurboModel; the transaction adapter passes its turbo, and any
		// other type throws ClassCastException here.
		turbo = (TurboModel) data;
		title.setText(turbo.getTitle());
		isin.setText(turbo.getIsin());
	}
}
