/*
 * Holds one buy or sell transaction of a portfolio item: its own id, the item's id, the direction,
 * a share count, a price and a timestamp. fillModelFromDatabase reads a cursor row by column
 * index, and those indexes follow the order of the names returned by getFields(). The share and
 * price setters reject values of zero or less, so a stored row holding such a value makes loading
 * throw.
 */
package com.vallatec.nl.markets.turbo.models;

import android.database.Cursor;

import java.io.Serializable;

import nl.obvorix.framework.database.Model;

public class PortfolioItemTransactionModel extends Model implements Serializable {

    private static final long serialVersionUID = -1824269650474611495L;
    /**
     * Column positions read by fillModelFromDatabase; each must match the position of the same
     * name in getFields(), so the two change together.
     */
    public static final int FIELD_TRANSACTION_ID = 0;
    public static final int FIELD_PORTFOLIO_ITEM_ID = 1;
    public static final int FIELD_IS_BUY = 2;
    public static final int FIELD_SHARES = 3;
    public static final int FIELD_PRICE = 4;
    private static final int FIELD_DATE = 5;
    public static final int BUY = 0;
    public static final int SELL = 1;

    /**
     * Boxed, so it stays null until setId or a database load runs, and getId() then returns null.
     */
    private Integer id;
    private int portfolioItemId;
    private boolean buy;
    private float shares;
    private float price;
    private long date;

    public Integer getId() {
        return id;
    }

    public float getShares() {
        return shares;
    }

    public void setShares(float shares) {
        // Both zero and negatives throw, e.g. 0 is rejected while 0.5 is kept.
        if (shares <= 0) {
            throw new IllegalArgumentException("Transaction shares cannot be zero or less");
        }
        this.shares = shares;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        // Only a price above zero passes; 0 and negative prices throw.
        if (Float.compare(price, 0) != 1) {
            throw new IllegalArgumentException("Transaction price cannot be zero or less");
        }
        this.price = price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPortfolioItemId() {
        return portfolioItemId;
    }

    public void setPortfolioItemId(int portfolioItemId) {
        this.portfolioItemId = portfolioItemId;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isSale() {
        return !buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    @Override
    public void fillModelFromDatabase(Cursor c) {
        if (c == null) {
            throw new IllegalArgumentException("c is null, aborting.");
        }
        setId(c.getInt(FIELD_TRANSACTION_ID));
        setPortfolioItemId(c.getInt(FIELD_PORTFOLIO_ITEM_ID));
        // Only a stored 1 loads as a buy; 0 or any other integer loads as a sale.
        setBuy(c.getInt(FIELD_IS_BUY) == 1 ? true : false);
        // A stored share count or price of zero or less throws here, after the id, item id and
        // direction are already set.
        setShares(c.getFloat(FIELD_SHARES));
        setPrice(c.getFloat(FIELD_PRICE));
        setDate(c.getLong(FIELD_DATE));
    }

    @Override
    public String[] getFields() {
        return new String[]{"id","portfolioItemId","is_buy","shares","price","date"};
    }
}
