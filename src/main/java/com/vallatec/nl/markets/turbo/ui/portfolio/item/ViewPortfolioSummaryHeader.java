/*
 * Renders the portfolio summary header. init sets the title's bold typeface and loads the format
 * string once per view. setInfoObject formats the summary's balance as a euro amount and inserts
 * it into that string.
 */
package com.vallatec.nl.markets.turbo.ui.portfolio.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.util.NumberFormatter;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

public class ViewPortfolioSummaryHeader extends AbstractAdapterViewItemView<Object> {

	@MapTo(R.view_portfolio_summary_list_view.summary) private TextView title;
	private String format;

	public ViewPortfolioSummaryHeader(Context context, View convertView) {
		super(context, convertView);
	}

	@Override
	protected void init(Context context, View convertView) {
		title.setTypeface(TypeFaceManager.getTypeFace(context, "HELVLTSB.TTF"));
		// The resource string should take one string argument, since each bind formats it with
		// exactly one currency value.
		format = context.getString(R.string.portfolio_summary);
	}

	@Override
	public void setInfoObject(Object data, int position, int total) {
		// The data object must be the PortfolioSummary the adapter attaches to the header in
		// loadDataSet.
		PortfolioSummary summary = ((PortfolioSummary) data);
		
		title.setText(
				String.format(format, 
					NumberFormatter.getInstance().getCurrency(summary.getBalance(), "\u20ac"))
		);
	}

}
