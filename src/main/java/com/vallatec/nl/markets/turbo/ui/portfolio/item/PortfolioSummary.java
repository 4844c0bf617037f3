/*
 * Holds the portfolio total, the sum of every item's yield, as a serializable object shared
 * between the adapter and the summary header.
 */
package com.vallatec.nl.markets.turbo.ui.portfolio.item;

import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;

import java.io.Serializable;
import java.util.List;

public class PortfolioSummary implements Serializable {

	private static final long serialVersionUID = -3588309528240734577L;
	private float balance;

	public void calculateNewBalance(List<PortfolioItemModel> portfolioModels) {
		// Resetting first stops repeated calls from accumulating; an empty list gives 0, and
		// yields of 10 and -4 give 6.
		balance = 0f;
		for (PortfolioItemModel model: portfolioModels) {
			balance += model.getYield();
		}
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}
}
