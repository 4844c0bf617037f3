/*
 * Forwards page content requests to one static ContentService. It is created eagerly as a
 * ContentServiceImpl and can be replaced through setServiceInstance, which rejects null, so the
 * forwarding call always has a target.
 */
package com.vallatec.nl.markets.turbo.util.service.content;

import nl.obvorix.framework.threading.GenericCallbackAdapter;

public class ContentServiceHelper {

    private static ContentService service = new ContentServiceImpl();

    private ContentServiceHelper() {
        /* Static helper classes should not be instantiated */
    }

    public static void setServiceInstance(ContentService serviceInstance) {
        if (serviceInstance == null) {
            throw new IllegalArgumentException("serviceInstance is null, aborting.");
        }
        service = serviceInstance;
    }

    protected static ContentService getService() {
        return service;
    }

    public static void getHtmlForPageId(int id, GenericCallbackAdapter<String> callback) {
        service.getHtmlForPageId(id, callback);
    }
}
