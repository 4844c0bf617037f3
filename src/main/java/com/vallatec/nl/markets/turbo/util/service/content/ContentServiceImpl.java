/*
 * Requests the HTML for a page by sending a content call with the page id through
 * runThroughServiceWithResponse. Its parser returns the string under the content key, or null.
 */
package com.vallatec.nl.markets.turbo.util.service.content;

import com.vallatec.nl.markets.turbo.util.service.AbstractServiceHelper;
import com.vallatec.nl.markets.turbo.util.service.ServiceResponseParser;

import nl.obvorix.framework.threading.GenericCallbackAdapter;
import nl.obvorix.framework.util.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentServiceImpl extends AbstractServiceHelper implements ContentService {

    public static final String CALL_CONTENT = "content";

    public static final String PARAM_ID = "id";

    public void getHtmlForPageId(int id, GenericCallbackAdapter<String> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback is null, aborting.");
        }

        try {
            JSONObject obj = this.newRequest();
            if (obj != null) {
                obj.put(FIELD_CALL, CALL_CONTENT);
                obj.put(PARAM_ID, id);

                // Writes the full request to standard output before sending.
                System.out.println(obj);

                // Unlike the alert parsers, this one returns the value instead of calling
                // executeCallback. A null response or a missing key yields null.
                this.runThroughServiceWithResponse(new ServiceResponseParser<String>(callback) {
                    public Object parse(JSONObject response) {

                        System.out.println(response);

                        if (response != null) {
                            try {
                                return response.getString(CALL_CONTENT);
                            } catch (JSONException jsonEx) {
                                Debug.e("JSON Exception", jsonEx);
                            }
                        }
                        return null;
                    }
                }, obj);
            } else {
                // Nothing is sent when no base request exists; the callback is not called.
                Debug.e("Unable to complete request, base object not built properly");
            }
        } catch (JSONException jsonEx) {
            // A failure while adding the parameters is logged only, and no request goes out.
            Debug.e("Unable to add parameters to json request object", jsonEx);
        }
    }
}
