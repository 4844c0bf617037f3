package com.vallatec.nl.markets.turbo.database;

import android.content.Context;

import com.vallatec.nl.markets.turbo.factory.AlertFactory;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemFactory;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemTransactionFactory;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;

import java.util.List;

import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.database.IFactory;

/**
 * The app's database "turbo". Version 2 added the portfolio tables. The factories are added in the
 * order callers ask for them: 0 turbo, 1 alert, 2 portfolio item, 3 portfolio item transaction.
 */
public class TurboDb extends Database {

	public static final String NAME = "turbo";

	public static final int VERSION = 2;

	public TurboDb(Context context) {
		super(NAME, VERSION, context);
	}

	/**
	 * The list index is the factory index: getFactory(0) for turbos and getFactory(1) for alerts
	 * depend on this order, so new factories go at the end.
	 */
	@Override
	public void initTables(List<IFactory> factories) {
		factories.add(new TurboFactory(this));
		factories.add(new AlertFactory(this));
		factories.add(new PortfolioItemFactory(this));
		factories.add(new PortfolioItemTransactionFactory(this));
	}
}
