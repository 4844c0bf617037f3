/*
 * Loads one portfolio item by the integer id carried in an intent extra, as a task queued on the
 * app's background manager. The id and callback are captured as runnable arguments. runCode
 * fetches the item from the "turbo" database and stores it as response data under "item" for the
 * callback.
 */
package com.vallatec.nl.markets.turbo.util.intent;

import android.content.Intent;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemFactory;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.util.intent.framework.IntentParserTask;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.ICustomRunnableCallback;

public class PortfolioItemIntentParserTask implements IntentParserTask{

    @Override
    public CustomRunnable execute(Intent intent, String name, final ICustomRunnableCallback callBack, final int options) {
        // Bundle.getInt yields 0 when the extra holds no int, so an extra of another type looks up
        // id 0.
        int id = intent.getExtras().getInt(name);
        
        return Application.getBackgroundManager().addTask(new CustomRunnable(id, callBack, options) {
            @Override
            protected ICustomRunnableCallback getCallback() {
                // Index 1 matches where callBack sits in the constructor arguments above.
                return (ICustomRunnableCallback)args[1];
            }

            @Override
            public void runCode() {
                Integer id        = (Integer)args[0];
                             
                PortfolioItemFactory pif = (PortfolioItemFactory)Application.getDatabase("turbo").getFactory(2);
                PortfolioItemModel item = pif.getById(id);

                addResponseData("item", item);
            }
            
        });
    }

}
