/*
 * Stores portfolio items, one row per position in a turbo, and keeps them in step with their
 * transactions. Each item holds total shares, an average acquisition price, an acquisition value
 * and a transaction count. PortfolioItemTransactionFactory calls createTransactionsSummary after
 * each insert, update or delete of a transaction; that method either applies the one transaction
 * incrementally or replays the item's whole history in date order. Inserting and deleting an item
 * raises or lowers a portfolio counter on its turbo through the TurboFactory at index 0 of the
 * "turbo" database. Queries built from table metadata are cached per function code.
 */
package com.vallatec.nl.markets.turbo.factory;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.PortfolioItemTransactionModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;

import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.database.Factory;
import nl.obvorix.framework.util.Debug;

public class PortfolioItemFactory extends Factory<PortfolioItemModel> {

    /**
     * Double quote used to quote the table and column names in the create statement.
     */
    private static final char Q = '"';
    public static final String TABLE_NAME = "portfolioItem";
    public static final String KEY_ID = "id";
    public static final String KEY_PORTFOLIO_ID = "portfolioId";
    public static final String KEY_TURBO_ID = "turboId";
    public static final String KEY_AVG_ACQUISITION_PRICE = "avgAcquisitionPrice";
    public static final String KEY_ACQUISITION_PRICE = "acquisitionPrice";
    public static final String KEY_TOTAL_SHARES = "totalShares";
    public static final String KEY_TRANSACTION = "transactions";
    public static final String KEY_IS_ARCHIVED = "isArchived";

    /**
     * Cache keys for getCachedQuery and putCachedQuery; 102 belongs to getAllThatHaveTransactions.
     */
    private static final int FUNCTIONS_GET_BY_TURBO_ID = 101;
    private static final int FUNCTIONS_GET_THAT_HAS_SHARES = 102;

    /**
     * Bit flag for enrich; it is tested with a mask, so it can be combined with other option bits.
     */
    public static final int OPTIONS_TURBO_MODEL = 1;

    public PortfolioItemFactory(Database db) {
        super(TABLE_NAME, new PortfolioItemModel(), db);
    }

    @Override
    public String getCreateTableStatement() {
        return new StringBuffer()
                .append("CREATE TABLE ")
                .append(Q).append(getTableName()).append(Q)
                .append(" ")
                .append("(")
                .append(Q).append(KEY_ID).append(Q).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append(Q).append(KEY_TURBO_ID).append(Q).append(" INTEGER NOT NULL, ")
                .append(Q).append(KEY_PORTFOLIO_ID).append(Q).append(" INTEGER, ")
                .append(Q).append(KEY_AVG_ACQUISITION_PRICE).append(Q).append(" FLOAT, ")
                .append(Q).append(KEY_ACQUISITION_PRICE).append(Q).append(" FLOAT, ")
                .append(Q).append(KEY_TOTAL_SHARES).append(Q).append(" FLOAT, ")
                .append(Q).append(KEY_IS_ARCHIVED).append(Q).append(" BOOL, ")
                .append(Q).append(KEY_TRANSACTION).append(Q).append(" INTEGER ")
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
            // Only the exact step from version 1 to 2 creates the table; any other pair of
            // versions, such as 1 to 3, leaves the schema unchanged.
            db.execSQL(getCreateTableStatement());
        }
    }

    /**
     * Validates and packs an item's values. The turbo id must be 1 or more, while prices, shares
     * and the transaction count may be zero but not negative. The portfolio id is always written
     * as 1, whatever the model holds.
     */
    protected ContentValues getContentValues(int turboId, boolean isArchived, float avgAcquisitionPrice, float acquisitionValue, float totalSharesBought,
                                             int transactions) {
        if (turboId <= 0) {
            throw new IllegalArgumentException("A turbo identifier is one or higher");
        }
        if (avgAcquisitionPrice < 0) {
            throw new IllegalArgumentException("avgAcquisitionPrice must be equal or more then zero");
        }
        if (acquisitionValue < 0) {
            throw new IllegalArgumentException("acquisitionValue must be equal or more then zero");
        }
        if (totalSharesBought < 0) {
            throw new IllegalArgumentException("You can't buy something with negative money");
        }
        if (transactions < 0) {
            throw new IllegalArgumentException("A portfolio item must have one of more transactions");
        }

        ContentValues values = new ContentValues();
        values.put(KEY_TURBO_ID, turboId);
        values.put(KEY_PORTFOLIO_ID, 1);
        values.put(KEY_AVG_ACQUISITION_PRICE, avgAcquisitionPrice);
        values.put(KEY_ACQUISITION_PRICE, acquisitionValue);
        values.put(KEY_IS_ARCHIVED, isArchived);
        values.put(KEY_TOTAL_SHARES, totalSharesBought);
        values.put(KEY_TRANSACTION, transactions);

        return values;
    }

    public long insert(PortfolioItemModel model) {
        if (model == null) {
            throw new IllegalArgumentException("model is null, aborting.");
        }

        ContentValues values = getContentValues(model.getTurboId(), model.isArchived(), model.getAvgAcquisitionPrice(), model.getAcquisitionValue(),
                model.getTotalSharesBought(), model.getTransactions());

        // SQLite insert returns the new row id or -1 on failure, so the turbo counter is raised
        // only when a row was stored.
        long newId = db.insert(getTableName(), null, values);
        if (newId > 0) {
            changeTurboPortfolioCounter(model.getTurbo(), 1);
        }
        return newId;
    }

    /**
     * Returns the number of rows changed, matched on the model's id. The same validation as insert
     * applies, so a negative value throws before anything is written.
     */
    public long update(PortfolioItemModel model) {
        if (model == null) {
            throw new IllegalArgumentException("model is null, aborting.");
        }

        ContentValues values = getContentValues(model.getTurboId(), model.isArchived(), model.getAvgAcquisitionPrice(), model.getAcquisitionValue(),
                model.getTotalSharesBought(), model.getTransactions()

                                   );

        String whereClause = KEY_ID + " = ?";
        String[] whereArgs = new String[]{Integer.toString(model.getId())};
        return db.update(getTableName(), values, whereClause, whereArgs);
    }

    @Override
    public boolean delete(long id) {
        boolean result = false;

        // The item is read before the delete so that its turbo id is still known after the row is
        // gone.
        PortfolioItemModel model = getById(id);
        if (model != null) {
            boolean deleteSuccess = super.delete(id);
            if (deleteSuccess) {
                // A model loaded by id may have no turbo attached, so the turbo is fetched from
                // the TurboFactory before its counter is lowered.
                if (model.getTurbo() == null) {
                    // -- get the turbo factory
                    TurboFactory tf = (TurboFactory) Application.getDatabase("turbo").getFactory(0);
                    model.setTurbo(tf.getById(model.getTurboId()));
                }
                // The result is the outcome of the counter change. False is returned when no item
                // has this id or when the row could not be removed.
                result = changeTurboPortfolioCounter(model.getTurbo(), -1);
            }
            else {
                Debug.e("Unable to remove the portfolio item");
            }
        }

        return result;
    }

    /**
     * Adds add (1 or -1 at the call sites here) to the turbo's portfolio counter through
     * TurboFactory. It logs and returns false when the "turbo" database or its factory at index 0
     * is missing.
     */
    private boolean changeTurboPortfolioCounter(TurboModel turbo, int add) {
        boolean result = false;

        TurboDb db = (TurboDb) Application.getDatabase("turbo");
        if (db != null) {
            TurboFactory turboFactory = (TurboFactory) db.getFactory(0);
            if (turboFactory != null) {
                result = turboFactory.changeTurboPortfolioCounter(turbo, add);
            }
            else {
                Debug.e("The turbo factory was not found");
            }
        }
        else {
            Debug.e("The database does not exist");
        }

        return result;
    }

    @Override
    public PortfolioItemModel enrich(PortfolioItemModel model, int options) {
        // With the turbo flag set, the item and its turbo are linked in both directions before the
        // base enrichment runs. When no turbo matches, the item stays unlinked.
        if ((options & OPTIONS_TURBO_MODEL) == OPTIONS_TURBO_MODEL) {
            TurboFactory turboFactory = (TurboFactory) Application.getDatabase("turbo").getFactory(0);
            TurboModel turbo = turboFactory.getById(model.getTurboId());
            if (turbo != null) {
                model.setTurbo(turbo);
                turbo.setPortfolioItem(model);
            }
        }
        return super.enrich(model, options);
    }

    public List<PortfolioItemModel> getByTurboId(int id) {
        List<PortfolioItemModel> models = new Vector<PortfolioItemModel>();
        Cursor cursor = null;
        try {
            // The query text is built once and cached. The turbo id is passed as a string for the
            // placeholder, so only the text is reused between calls.
            String query = getCachedQuery(FUNCTIONS_GET_BY_TURBO_ID);
            if (query == null) {
                query = String.format("SELECT %1$s FROM %2$s WHERE %3$s = ?", db.getSelectString(getTableFields()), getTableName(), KEY_TURBO_ID);
                putCachedQuery(FUNCTIONS_GET_BY_TURBO_ID, query);
            }
            cursor = db.rawQuery(query, id + "");
            createModels(cursor, models);
        }
        finally {
            // The cursor, which is null if the query threw, is handed to the background manager
            // instead of being closed here.
            Application.getBackgroundManager().addCursor(cursor);
        }
        return models;
    }

    /**
     * Applies one transaction to the running totals. A buy adds shares and reweights the average:
     * 10 shares at 2.0 plus a buy of 5 at 5.0 gives 15 shares at (20 + 25) / 15 = 3.0. A sell only
     * subtracts shares and keeps the average. If exactly zero shares remain, the item's values are
     * reset to defaults.
     */
    private void calcNewPortfolioValue(PortfolioItemModel portfolioItem, PortfolioItemTransactionModel transaction) {
        float shares = portfolioItem.getTotalSharesBought();
        float sharesNewTransaction = transaction.getShares();
        float avgAcquisitionPricePortfolio = portfolioItem.getAvgAcquisitionPrice();
        float acquisitionPriceTransaction = transaction.getPrice();
        if (transaction.isBuy()) {
            portfolioItem.setTotalShares(shares + sharesNewTransaction);
            portfolioItem.setAvgAcquisitionPrice(((shares * avgAcquisitionPricePortfolio) + (sharesNewTransaction * acquisitionPriceTransaction)) / portfolioItem
                    .getTotalSharesBought());
        }
        else {
            portfolioItem.setTotalShares(shares - sharesNewTransaction);
            if (portfolioItem.getTotalSharesBought() == 0) {
                portfolioItem.fillDefaultValues(null);
            }
        }
    }

    /**
     * With recalculate false, the given transaction is applied on top of the stored totals and the
     * count rises by one. With recalculate true, the totals are reset and each transaction of the
     * item is replayed oldest first, counting from zero. Replay is what an edit or delete needs,
     * because a past transaction cannot be taken back incrementally.
     */
    public long createTransactionsSummary(PortfolioItemTransactionModel transactionModel, boolean recalculate) {
        PortfolioItemModel item = getById(transactionModel.getPortfolioItemId());
        if (recalculate) {
            // Started recalculation
            item.fillDefaultValues(null);
            PortfolioItemTransactionFactory transactionFactory = (PortfolioItemTransactionFactory) Application.getDatabase("turbo").getFactory(
                    3);
            List<PortfolioItemTransactionModel> historyTransactions = transactionFactory.getByPortfolioItemIdAsc(transactionModel.getPortfolioItemId());
            // When no transactions are left, the item itself is deleted, which also lowers the
            // turbo's portfolio counter.
            if (historyTransactions.size() == 0) {
                delete(transactionModel.getPortfolioItemId());
            }
            else {
                for (PortfolioItemTransactionModel historyTransaction : historyTransactions) {
                    calcNewPortfolioValue(item, historyTransaction);
                    item.setTransactions(item.getTransactions() + 1);
                }
            }
        }
        else {
            calcNewPortfolioValue(item, transactionModel);
            item.setTransactions(item.getTransactions() + 1);
        }
        // Acquisition value is derived, not accumulated: 15 shares at an average of 3.0 give 45.0.
        item.setAcquisitionValue(item.getTotalSharesBought() * item.getAvgAcquisitionPrice());
        return update(item);
    }

    /**
     * Selects items whose total shares are above zero, so an item whose sells brought it back to
     * zero shares is not returned.
     */
    public List<PortfolioItemModel> getAllThatHaveTransactions() {
        List<PortfolioItemModel> models = new Vector<PortfolioItemModel>();
        Cursor cursor = null;
        try {
            String query = getCachedQuery(FUNCTIONS_GET_THAT_HAS_SHARES);
            if (query == null) {
                query = String.format("SELECT %s FROM %s WHERE %s > 0", db.getSelectString(getTableFields()), getTableName(), KEY_TOTAL_SHARES);
                putCachedQuery(FUNCTIONS_GET_THAT_HAS_SHARES, query);
            }
            Debug.d("Executing getall query: " + query);
            cursor = db.rawQuery(query);
            createModels(cursor, models);
        }
        finally {
            // The cursor is handed to the background manager here as well, even when it is null.
            Application.getBackgroundManager().addCursor(cursor);
        }
        return models;
    }

}
