/*
 * Builds request envelopes for the app's JSON service and sends them from background tasks.
 * Callers create request objects with newRequest. They pass them to runThroughService when no
 * result is needed, or to runThroughServiceWithResponse to get a parsed result through the
 * parser's callback. Both check their arguments and build the envelope on the calling thread. They
 * then post it as the "json" form parameter and parse the reply as a JSON object.
 */
package com.vallatec.nl.markets.turbo.util.service;

import android.os.Build;

import com.vallatec.nl.markets.turbo.Application;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.net.UrlConnector;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.ArrayUtils;
import nl.obvorix.framework.util.Debug;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbstractServiceHelper {
    public static final String FIELD_CALL = "call";

    public static final String PARAM_PLATFORM = "platform";
    public static final String PARAM_DEVICE   = "device";

    public static final int PLATFORM_ANDROID  = 1;
    
    /**
     * Puts the requests into a JSON array and concatenates the envelope text around it, adding
     * platform, SDK level, app version and language code. Example: two requests give
     * {"requests":[r1,r2],"platform":"android",...}. Null or empty input throws before anything is
     * built.
     */
    protected String wrapRequest(JSONObject[] requests) {
        if(ArrayUtils.isEmpty(requests)) {
            throw new IllegalArgumentException("requests is empty, aborting");
        }
        
        JSONArray ja = new JSONArray();
        
        for(int i = 0; i < requests.length; i++) {
            ja.put(requests[i]);
        }
        
        return "{" +
                 "\"requests\":" + ja + "," +
                 "\"platform\":\"android\"," +
                 "\"platform_version\":" + Build.VERSION.SDK + "," +
                 "\"version\":\"" + Application.getAnalyticsProductVersion() + "\"," +
                 "\"language_mode\":\"" + Application.getLocalLanguageCode() + "\"" +
               "}";
    }

    protected String wrapRequest(JSONObject request) {
        if(request == null) {
            throw new IllegalArgumentException("request is null, aborting.");
        }
        
        // Wraps the single request in a one-element array so both overloads share one envelope
        // format.
        return wrapRequest(new JSONObject[] {
             request             
        });
    }
    
    protected <T> void runThroughService(final ServiceResponseParser<T> serviceResponseParser, JSONObject... objects) {
        if(ArrayUtils.isEmpty(objects)) {
            throw new IllegalArgumentException("objects is empty, aborting");
        }
        
        if(serviceResponseParser == null) {
            throw new IllegalArgumentException("serviceResponseParser is null, aborting.");
        }

        // Built here, on the caller's thread, so the app version and language are read at call
        // time and the string is fixed before the background task runs.
        final String jsonRequest = wrapRequest(objects);
        
        Application.getBackgroundManager().addTask(new CustomRunnable() {

            @Override
            public void runCode() {
                UrlConnector uc = ConnectionManager.getInstance().get();
                uc.setUrl("https://www.markets-app.example/?eID=app_service", 1);
                uc.addPostParam("json", jsonRequest);

                try {
                    JSONObject response = new JSONObject(new String(uc.execute()));
                    // The parsed result is not returned; any handling is left to parsePlain.
                    serviceResponseParser.parsePlain(response);
                } catch(JSONException jsonEx) {
                    Debug.e("Unable to parse JSON response", jsonEx);
                }

                uc.recycle();
            }            
        });
    }

    
    protected <T> void runThroughServiceWithResponse(final ServiceResponseParser<T> serviceResponseParser, JSONObject... objects) {
        if(ArrayUtils.isEmpty(objects)) {
            throw new IllegalArgumentException("objects is empty, aborting");
        }
        
        if(serviceResponseParser == null) {
            throw new IllegalArgumentException("serviceResponseParser is null, aborting.");
        }
        
        final String jsonRequest = wrapRequest(objects);
        
        Application.getBackgroundManager().addTask(new CustomRunnable() {

            @Override
            public void runCode() {
                UrlConnector uc = ConnectionManager.getInstance().get();
                uc.setUrl("https://www.markets-app.example/?eID=app_service", 1);
                uc.addPostParam("json", jsonRequest);

                try {
                    JSONObject response = new JSONObject(new String(uc.execute()));
                    T parsedResponse = (T) serviceResponseParser.parse(response);
                    // Stored under "response" so the post-execute step can read it back.
                    addResponseData("response", parsedResponse);
                } catch(JSONException jsonEx) {
                    Debug.e("Unable to parse JSON response", jsonEx);
                }

                uc.recycle();
            }
            
            // Hands the stored result to the parser's callback; if parsing failed, nothing was
            // stored under "response".
            @Override
            public void onCustomRunnablePostExecute(final CustomRunnableResponse response) {
                T parsedResponse = response.get("response");
                serviceResponseParser.getCallback().executeCallback( parsedResponse);
            }
        });
    }
    
    protected JSONObject newRequest() {
        JSONObject obj = new JSONObject();
        
        try {
            // Each request made here carries platform 1, alongside the envelope's own
            // "platform":"android" text.
            obj.put(PARAM_PLATFORM, PLATFORM_ANDROID);
        } catch(JSONException jsonEx) {
            Debug.e("Unable to create new request", jsonEx);
            // Returns null when the field cannot be set, so callers must check the result before
            // adding to it.
            obj = null;
        }
        
        return obj;
    }
    
}
