/*
 * Loads one portfolio item transaction by the integer id in an intent extra, as a task queued on
 * the app's background manager. runCode fetches it from the "turbo" database and stores it under
 * "transaction" in the response data passed to the callback.
 */
package com.vallatec.nl.markets.turbo.util.intent;

import android.content.Intent;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemTransactionFactory;
import com.vallatec.nl.markets.turbo.models.PortfolioItemTransactionModel;
import com.vallatec.nl.markets.turbo.util.intent.framework.IntentParserTask;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.ICustomRunnableCallback;
import nl.obvorix.framework.util.Debug;

public class PortfolioItemTransactionIntentParserTask implements IntentParserTask{

    @Override
    public CustomRunnable execute(Intent intent, String name, final ICustomRunnableCallback callBack, final int options) {
        // Bundle.getInt gives 0 when the extra is not an int, so such an extra looks up id 0.
        int id = intent.getExtras().getInt(name);
        
        return Application.getBackgroundManager().addTask(new CustomRunnable(id, callBack, options) {
            @Override
            protected ICustomRunnableCallback getCallback() {
                // Index 1 matches where callBack sits in the constructor arguments.
                return (ICustomRunnableCallback)args[1];
            }

            @Override
            public void runCode() {
                try {
                    Integer id        = (Integer)args[0];
                                    
                    PortfolioItemTransactionFactory pitf = (PortfolioItemTransactionFactory)Application.getDatabase("turbo").getFactory(3);
                    PortfolioItemTransactionModel item = pitf.getById(id);
    
                    addResponseData("transaction", item);
                } catch(Exception e) {
                    Debug.e(e);
                }
            }
            
        });
    }

}
