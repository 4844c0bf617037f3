/*
 * Base class for handlers that turn a service JSON response into a result and pass it to a
 * GenericCallbackAdapter. Subclasses implement parse and call executeCallback with their result,
 * which queues a background task that runs the callback either in the task body or in its
 * post-execute step, depending on callbackInUi.
 */
package com.vallatec.nl.markets.turbo.util.service;

import com.vallatec.nl.markets.turbo.Application;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.threading.GenericCallbackAdapter;

import org.json.JSONObject;

public abstract class ServiceResponseParser<TYPE> {
    private GenericCallbackAdapter<TYPE> callback;

    public ServiceResponseParser(GenericCallbackAdapter<TYPE> callback) {
        this.callback = callback;
    }

    public GenericCallbackAdapter<TYPE> getCallback() {
        return callback;
    }

    /**
     * The parameter is final so the anonymous task can capture it; exactly one of the two hooks
     * runs the callback.
     */
    protected void executeCallback(final TYPE callbackParameters) {
        Application.getBackgroundManager().addTask(new CustomRunnable() {

            @Override
            public void runCode() {
                // Callbacks that do not ask for the UI run inside the task body.
                if (callback.callbackInUi() == false) {
                    callback.executeCallback(callbackParameters);
                }
            }

            @Override
            public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                // Callbacks that ask for the UI run in the post-execute step instead, after
                // runCode has finished.
                if (callback.callbackInUi() == true) {
                    callback.executeCallback(callbackParameters);
                }
            }
        });
    }

    public abstract Object parse(JSONObject object);

    /**
     * Runs parse and discards its return value.
     */
    public void parsePlain(JSONObject object) {
        parse(object);
    }
}
