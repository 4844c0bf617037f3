package com.vallatec.nl.markets.turbo.models.filter;

import nl.obvorix.framework.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Underlying filter whose id doubles as its label text and unique identifier.
 */
public class UnderlyingModel extends FilterModelBase {

    /** The serial version UID. */
    private static final long serialVersionUID = 1190765250992316312L;

    /** The id. */
    private String id;

    /**
     * Gets the id.
     * 
     * @return the id
     */
    public String getId() {

        return id;
    }

    /**
     * Sets the id.
     * 
     * @param id
     *            the new id
     */
    public void setId(String id) {

        this.id = id;
    }

    /**
     * Sets the data.
     * 
     * @param json
     *            the new data
     * @throws JSONException
     *             the jSON exception
     */
    public void setData(JSONObject json) throws JSONException {

        if (json == null) {
            throw new IllegalArgumentException("json is null, aborting.");
        }

        // getString throws JSONException when "id" is missing.
        this.id = json.getString("id");
    }

    @Override
    public String getLabel() {

        // Unlike the other filter models this fails on an empty id instead of showing "null".
        if (StringUtils.isEmpty(id)) {
            throw new IllegalStateException("id is empty, aborting");
        }

        return new StringBuilder(id).append(" (").append(getCount()).append(")")
                .toString();
    }

    @Override
    public String getUniqueIdentifier() {

        return this.id;
    }

    @Override
    public String toString() {

        return this.getUniqueIdentifier();
    }
}
