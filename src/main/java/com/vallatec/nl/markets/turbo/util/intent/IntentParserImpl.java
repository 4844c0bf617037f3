/*
 * Registers the app's intent-parsing tasks under the extra names they read, and hands out one
 * shared parser. Calling parse with one of these names picks the matching task and starts its
 * background load.
 */
package com.vallatec.nl.markets.turbo.util.intent;

import com.vallatec.nl.markets.turbo.util.intent.framework.IntentParser;

public class IntentParserImpl extends IntentParser {
    public static final String INTENT_TURBO_ISIN = "TURBO_ISIN";

    public static final String INTENT_PORTFOLIO_ITEM_ID = "PORTFOLIO_ID";

    public static final String INTENT_PORTFOLIO_ITEM_TRANSACTION_ID = "PORTOLIO_ITEM_TRANSACTION_ID";

    /**
     * No task is registered under this name, so calling parse with it throws
     * IllegalArgumentException.
     */
    public static final String INTENT_TAB = "TAB";

    private static volatile IntentParserImpl                  instance = null;
    
    public static final IntentParserImpl getInstance() {
        if(instance == null) {
            instance = new IntentParserImpl();
        }
        
        return instance;
    }
    
    @Override
    protected void createTasks() {
        addTask(INTENT_TURBO_ISIN, new TurboIntentParserTask());
        addTask(INTENT_PORTFOLIO_ITEM_ID, new PortfolioItemIntentParserTask());
        addTask(INTENT_PORTFOLIO_ITEM_TRANSACTION_ID, new PortfolioItemTransactionIntentParserTask());
    }

}
