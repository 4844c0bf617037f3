/*
 * Stores buy and sell transactions for portfolio items and passes every change on to the owning
 * item. After an insert, the item's totals are updated with just the new transaction. After an
 * update or delete, the PortfolioItemFactory at index 2 of the "turbo" database replays the item's
 * full history. Two lookups return an item's transactions, newest first or oldest first by date,
 * with ties broken by ascending row id.
 */
package com.vallatec.nl.markets.turbo.factory;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.models.PortfolioItemTransactionModel;

import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.database.Factory;
import nl.obvorix.framework.util.Debug;

public class PortfolioItemTransactionFactory extends Factory<PortfolioItemTransactionModel> {

    /**
     * Cache keys for the two portfolio-item queries, one per sort order.
     */
    private static final int FUNCTIONS_GET_BY_PORTFOLIO_ITEM_ID = 101;
    private static final int FUNCTIONS_GET_BY_PORTFOLIO_ITEM_ID_ASC = 102;
    private static final char Q = '"';
    public static final String TABLE_NAME = "portfolioItemTransaction";
    public static final String KEY_ID = "id";
    public static final String KEY_PORTFOLIO_ITEM_ID = "portfolioItemId";
    public static final String KEY_SHARES = "shares";
    public static final String KEY_PRICE = "price";
    public static final String KEY_IS_BUY = "is_buy";
    public static final String KEY_DATE = "date";

    public PortfolioItemTransactionFactory(Database db) {
        super(TABLE_NAME, new PortfolioItemTransactionModel(), db);
    }

    @Override
    public String getCreateTableStatement() {
        return new StringBuffer()
                .append("CREATE TABLE ")
                .append(Q).append(getTableName()).append(Q)
                .append(" ")
                .append("(")
                .append(Q).append(KEY_ID).append(Q).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append(Q).append(KEY_PORTFOLIO_ITEM_ID).append(Q).append(" INTEGER NOT NULL, ")
                .append(Q).append(KEY_SHARES).append(Q).append(" FLOAT NOT NULL, ")
                .append(Q).append(KEY_PRICE).append(Q).append(" FLOAT NOT NULL, ")
                .append(Q).append(KEY_IS_BUY).append(Q).append(" BOOL NOT NULL, ")
                .append(Q).append(KEY_DATE).append(Q).append(" INTEGER NOT NULL")
                .append(")")
                .toString();
    }

    /* @see nl.obvorix.framework.database.Factory#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     * (non-Javadoc)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // --- the table is created when upgrading from version 1 to 2
        if (oldVersion == 1 && newVersion == 2) {
            // Only the exact step from version 1 to 2 creates the table; other version pairs leave
            // the schema unchanged.
            db.execSQL(getCreateTableStatement());
        }
    }

    /**
     * Shares must be above zero and the price zero or more; the portfolio item id and the date are
     * stored without checks.
     */
    protected ContentValues getContentValues(int portfolioItemId, float price, float shares, boolean isBuy, long date) {

        if (shares <= 0) {
            throw new IllegalArgumentException("The shares cannot be zero or lower");
        }

        if (price < 0) {
            throw new IllegalArgumentException("The price cannot be zero or lower");
        }

        ContentValues values = new ContentValues();

        values.put(KEY_PORTFOLIO_ITEM_ID, portfolioItemId);
        values.put(KEY_PRICE, price);
        values.put(KEY_SHARES, shares);
        values.put(KEY_IS_BUY, isBuy);
        values.put(KEY_DATE, date);

        return values;
    }

    public long insert(PortfolioItemTransactionModel transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("transaction is null, aborting.");
        }

        ContentValues cValues = getContentValues(transaction.getPortfolioItemId(), transaction.getPrice(), transaction.getShares(), transaction.isBuy(),
                transaction.getDate());

        // The item summary is refreshed whatever id the insert returned, applying only this
        // transaction to the item's stored totals.
        long id = db.insert(getTableName(), null, cValues);
        updatePortfolioItem(transaction, false);

        return id;
    }

    public long update(PortfolioItemTransactionModel transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("transaction is null, aborting.");
        }
        ContentValues cValues = getContentValues(transaction.getPortfolioItemId(), transaction.getPrice(), transaction.getShares(), transaction.isBuy(),
                transaction.getDate());

        String whereClause = KEY_ID + " = ?";
        String[] whereArgs = new String[]{Integer.toString(transaction.getId())};
        // Number of rows matched on the transaction's id and rewritten.
        long rowsChanged = db.update(getTableName(), cValues, whereClause, whereArgs);

        // An update triggers a full replay because the old values of this transaction are already
        // folded into the item's totals.
        updatePortfolioItem(transaction, true);

        return rowsChanged;
    }

    /**
     * When the database or the factory is missing, this only logs, and the transaction write that
     * was already made still stands.
     */
    private void updatePortfolioItem(PortfolioItemTransactionModel transaction, boolean isUpdate) {
        TurboDb db = (TurboDb) Application.getDatabase("turbo");
        if (db != null) {
            PortfolioItemFactory pif = (PortfolioItemFactory) db.getFactory(2);
            if (pif != null) {
                pif.createTransactionsSummary(transaction, isUpdate);
            }
            else {
                Debug.e("The PortfolioItemFactory was not found");
            }
        }
        else {
            Debug.e("The database does not exist");
        }
    }

    public List<PortfolioItemTransactionModel> getByPortfolioItemId(Integer id) {
        Vector<PortfolioItemTransactionModel> models = new Vector<PortfolioItemTransactionModel>();
        Cursor cursor = null;
        try {
            String query = getCachedQuery(FUNCTIONS_GET_BY_PORTFOLIO_ITEM_ID);
            if (query == null) {
                // The query is formatted twice. Here the text "%1$s" is inserted literally in
                // place of the id, and that placeholder is filled with the id on each call below,
                // so the cached text serves every item. For id 7 the condition becomes
                // portfolioItemId = 7.
                query = String
                        .format("SELECT %1$s FROM %2$s WHERE %3$s = %4$s ORDER BY %5$s DESC, %6$s ASC", db.getSelectString(getTableFields()), getTableName(),
                                KEY_PORTFOLIO_ITEM_ID, "%1$s", KEY_DATE, KEY_ID);
                putCachedQuery(FUNCTIONS_GET_BY_PORTFOLIO_ITEM_ID, query);
            }
            cursor = db.rawQuery(String.format(query, Integer.toString(id)));
            createModels(cursor, models);
        }
        finally {
            // The cursor is handed to the background manager even when it is null.
            Application.getBackgroundManager().addCursor(cursor);
        }
        return models;
    }

    public List<PortfolioItemTransactionModel> getByPortfolioItemIdAsc(Integer id) {
        Vector<PortfolioItemTransactionModel> models = new Vector<PortfolioItemTransactionModel>();
        Cursor cursor = null;
        try {
            String query = getCachedQuery(FUNCTIONS_GET_BY_PORTFOLIO_ITEM_ID_ASC);
            if (query == null) {
                // Oldest date first and then lower id first, the order the replay in
                // createTransactionsSummary relies on to rebuild totals.
                query = String
                        .format("SELECT %1$s FROM %2$s WHERE %3$s = %4$s ORDER BY %5$s ASC, %6$s ASC", db.getSelectString(getTableFields()), getTableName(),
                                KEY_PORTFOLIO_ITEM_ID, "%1$s", KEY_DATE, KEY_ID);
                putCachedQuery(FUNCTIONS_GET_BY_PORTFOLIO_ITEM_ID_ASC, query);
            }
            cursor = db.rawQuery(String.format(query, Integer.toString(id)));
            createModels(cursor, models);
        }
        finally {
            Application.getBackgroundManager().addCursor(cursor);
        }
        return models;
    }

    @Override
    public boolean delete(long id) {
        boolean result = false;

        // The transaction is read before the delete so that its owning item id is still known for
        // the replay.
        PortfolioItemTransactionModel model = getById(id);
        if (model != null) {
            boolean deleteSuccess = super.delete(id);
            if (deleteSuccess) {
                PortfolioItemFactory pif = (PortfolioItemFactory) Application.getDatabase("turbo").getFactory(2);
                // Replays the item's remaining transactions; if none are left, the item is deleted
                // as well.
                pif.createTransactionsSummary(model, true);
                result = true;
            }
            else {
                Debug.e("Unable to remove the transaction");
            }
        }

        return result;
    }
}
