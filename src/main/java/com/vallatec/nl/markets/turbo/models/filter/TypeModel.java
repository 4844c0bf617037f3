package com.vallatec.nl.markets.turbo.models.filter;

import nl.obvorix.framework.util.StringUtils;

/**
 * Long/short type filter; the constructor rejects empty id or name, but the setters do not check.
 */
public class TypeModel extends FilterModelBase {

    /** The Constant TYPE_LONG. */
    public static final String TYPE_LONG = "L";

    /** The Constant TYPE_SHORT. */
    public static final String TYPE_SHORT = "S";

    /** The serial version UID. */
    private static final long serialVersionUID = 5864885185099197830L;

    /** The id. */
    private String id;

    /** The name. */
    private String name;

    /**
     * Instantiates a new type model.
     * 
     * @param id
     *            the id
     * @param name
     *            the name
     */
    public TypeModel(String id, String name) {

        // Name is checked before id, so when both are empty the message mentions only the name.
        if (StringUtils.isEmpty(name)) {
            throw new IllegalArgumentException("name is empty, skipping");
        }

        if (StringUtils.isEmpty(id)) {
            throw new IllegalArgumentException("id is empty, skipping");
        }

        this.id = id;
        this.name = name;
    }

    /**
     * Gets the id.
     * 
     * @return the id
     */
    public String getId() {

        return this.id;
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
     * Gets the name.
     * 
     * @return the name
     */
    public String getName() {

        return this.name;
    }

    /**
     * Sets the name.
     * 
     * @param name
     *            the new name
     */
    public void setName(String name) {

        this.name = name;
    }

    @Override
    public String getLabel() {

        // A name "Long" with count 3 gives "Long (3)"; String.valueOf shows a null name, set later
        // through setName, as "null".
        return new StringBuilder(String.valueOf(name)).append(" (").append(getCount()).append(")").toString();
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
