package com.vallatec.nl.markets.turbo.models.filter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category filter built from JSON; instances sort by title, and getUniqueIdentifier is the id in
 * decimal text, e.g. id 42 gives "42".
 */
public class CategoryModel extends FilterModelBase implements Comparable<CategoryModel> {

    /** The serial version UID. */
    private static final long serialVersionUID = 6442115941823383557L;

    /** The id parameter. */
    private int id;

    /** The title parameter. */
    private String title;

    /**
     * Sets the data.
     * 
     * @param json
     *            the new data
     * @throws JSONException
     *             the jSON exception
     */
    public void setData(JSONObject json) throws JSONException {

        // Both keys must be present; getString or getInt throws JSONException if either is
        // missing, and title is assigned before id is read.
        this.title = json.getString("title");
        this.id = json.getInt("id");
    }

    /**
     * Gets the id.
     * 
     * @return the id
     */
    public int getId() {

        return this.id;
    }

    /**
     * Sets the id.
     * 
     * @param id
     *            the new id
     */
    public void setId(int id) {

        this.id = id;
    }

    /**
     * Gets the title.
     * 
     * @return the title
     */
    public String getTitle() {

        return this.title;
    }

    /**
     * Sets the title.
     * 
     * @param title
     *            the new title
     */
    public void setTitle(String title) {

        this.title = title;
    }

    @Override
    public String getLabel() {

        // String.valueOf turns a null title into "null"; a title "Index" with count 5 gives "Index
        // (5)".
        return new StringBuilder(String.valueOf(title)).append(" (").append(getCount()).append(")")
                .toString();
    }

    @Override
    public String getUniqueIdentifier() {

        return "" + id;
    }

    @Override
    public String toString() {

        return this.getUniqueIdentifier();
    }

    @Override
    public int compareTo(CategoryModel another) throws ClassCastException {

        // Throws NullPointerException if this title is null, so setData or setTitle must run
        // before sorting.
        return this.title.compareTo(another.getTitle());
    }
}
