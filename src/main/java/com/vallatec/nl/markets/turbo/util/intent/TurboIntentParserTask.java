/*
 * Resolves a turbo from the ISIN in an intent extra, inside a background task. It first reads the
 * local "turbo" database and enriches the turbo if one is found. If none is found, it asks the
 * remote app service, unless the caller's options forbid network access. Remote lookups are
 * stretched to a minimum duration. The result, which may be null, is stored under "turbo" for the
 * callback.
 */
package com.vallatec.nl.markets.turbo.util.intent;

import android.content.Intent;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.intent.framework.IntentParserTask;
import com.vallatec.nl.markets.turbo.util.service.ServiceHelper;

import java.util.Vector;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.net.UrlConnector;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.ICustomRunnableCallback;
import nl.obvorix.framework.util.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class TurboIntentParserTask implements IntentParserTask{

    /**
     * Bit flag in options. When it is set, a turbo not found locally is left null instead of being
     * fetched.
     */
    public static final int OPTION_DO_NOT_LOAD_FROM_THE_INTERNET = 1;
    
    /**
     * Minimum time in milliseconds that a remote lookup takes, counted from just before the
     * request is made.
     */
    private static final int minimalWaitTimeWhenLoadingFromInternet = 900;
    
    @Override
    public CustomRunnable execute(Intent intent, String name, final ICustomRunnableCallback callBack, final int options) {
        String isin = intent.getExtras().getString(name);
        
        return Application.getBackgroundManager().addTask(new CustomRunnable(isin, callBack, options) {
            @Override
            protected ICustomRunnableCallback getCallback() {
                return (ICustomRunnableCallback)args[1];
            }

            @Override
            public void runCode() {
                TurboModel turbo   = null;
                String isin        = (String)args[0];
                // Read from the third constructor argument, so the task sees the options value
                // given to execute.
                int options        = (Integer)args[2];                
                TurboFactory tf = (TurboFactory)Application.getDatabase("turbo").getFactory(0);
                turbo                  = tf.getByIsin(isin);
                
                if(turbo != null) {
                    turbo = tf.enrich(turbo, 3);
                } else {
                    if((options & OPTION_DO_NOT_LOAD_FROM_THE_INTERNET) != OPTION_DO_NOT_LOAD_FROM_THE_INTERNET) {
                        long start = System.currentTimeMillis();
                        // Progress is reported only on the network path, before the request
                        // starts.
                        updateProgress();
                        
                        UrlConnector uc = ConnectionManager.getInstance().get();
                        uc.setUrl("https://www.markets-app.example/?eID=app_service", 1);
                        uc.addPostParam("json", ServiceHelper.findTurbo(isin));

                        try {
                            JSONObject response = new JSONObject(new String(uc.execute()));
                            Vector<TurboModel> list = (Vector<TurboModel>)ServiceHelper.getTurboModels(response);
                        
                            // Zero or several matches leave turbo null rather than picking one of
                            // them.
                            if(list.size() == 1) {
                                turbo = list.get(0);
                            }
                        } catch (JSONException e) {
                            Debug.e(e);
                        }
                        
                        uc.recycle();
                        // Check the time used
                        long waited = System.currentTimeMillis() - start;
                    
                        // Example: a request that took 300 ms sleeps 600 ms more, while one that
                        // took 1200 ms does not sleep.
                        if(waited < minimalWaitTimeWhenLoadingFromInternet) {
                            try {
                                Thread.sleep(minimalWaitTimeWhenLoadingFromInternet - waited);
                            } catch (InterruptedException e) {
                                Debug.e(e);
                            }
                        }
                    }
                }
                
                // Added even when turbo is null, so a miss still produces a "turbo" entry.
                addResponseData("turbo", turbo);
            }
            
        });
    }

}
