package com.vallatec.nl.markets.turbo.models.filter;

import java.io.Serializable;

/**
 * A choice in one filter dimension (category, underlying or type), with the number of turbos the
 * server counted for it; no count means 0.
 */
public abstract class FilterModelBase implements Serializable {

    /**
     * Changing it makes instances serialized before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 0 until the server's count is set.
     */
    private int count = 0;

    public abstract String getLabel();

    public abstract String getUniqueIdentifier();

    public int getCount() {

        return this.count;
    }

    public void setCount(int count) {

        this.count = count;
    }
}
