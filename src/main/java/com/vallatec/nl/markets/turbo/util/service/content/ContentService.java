package com.vallatec.nl.markets.turbo.util.service.content;

import nl.obvorix.framework.threading.GenericCallbackAdapter;

/**
 * ContentService Gets the content for a page based on the page id
 */
public interface ContentService {

    /**
     * The callback receives the page html, or null when it cannot be read.
     */
    void getHtmlForPageId(int id, GenericCallbackAdapter<String> callback);
}
