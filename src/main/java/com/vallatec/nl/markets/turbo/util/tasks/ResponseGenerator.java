package com.vallatec.nl.markets.turbo.util.tasks;

/**
 * Response generator is a class that can be used to retrieve a response string
 */
public interface ResponseGenerator {
    /**
     * Returns the raw response body, which callers parse as JSON.
     */
    String getResponseString();
}
