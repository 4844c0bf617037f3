/*
 * Persists alerts in the "alert" table and keeps each turbo's alert count in step through the
 * TurboFactory. Inserts and updates go to two helper objects built with this factory. Each call
 * chooses the service path or the local path through usesService, so the choice follows the
 * current push state. On the service path, deletion asks the server first and changes the row and
 * counter only after it agrees. Lookup queries are built once per key and cached, and every cursor
 * is handed to the application's background manager in a finally block.
 */
package com.vallatec.nl.markets.turbo.factory;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.service.alert.AlertServiceHelper;

import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.database.Factory;
import nl.obvorix.framework.threading.GenericCallbackAdapter;

/**
 * Stores the price and status alerts, one row per alert, and keeps the turbo's alert counter. When
 * push notifications work and the device has a push id, every change also goes to the alert web
 * service; otherwise it is made locally only.
 */
public class AlertFactory extends Factory<AlertModel> {

    /**
     * Double quote put around the table and column names in the CREATE TABLE text.
     */
    private static final char Q = '"';
    public static final String TABLE_NAME = "alert";
    public static final String KEY_ID = "id";
    public static final String KEY_TURBO_ID = "turboId";
    public static final String KEY_START_RATE = "startRate";
    public static final String KEY_TYPE = "type";
    public static final String KEY_LOWER_LIMIT = "lowerLimit";
    public static final String KEY_UPPER_LIMIT = "upperLimit";
    public static final String KEY_AT_STATUS = "atStatus";
    public static final String KEY_SYNCHED = "synched";
    public static final String KEY_REMOTE_ID = "remoteId";
    public static final String KEY_PUSH_ID = "pushId";

    /**
     * Keys under which the built SQL strings of getByTurboId and getOldestAlert are cached.
     */
    private static final int FUNCTIONS_GET_BY_TURBO_ID = 101;
    private static final int FUNCTIONS_GET_OLDEST = 102;

    private final AlertFactoryInsert factoryInsert = new AlertFactoryInsert(this);
    private final AlertFactoryUpdate factoryUpdate = new AlertFactoryUpdate(this);

    public AlertFactory(Database db) {
        super(TABLE_NAME, new AlertModel(), db);
    }

    @Override
    public String getCreateTableStatement() {
        // The result reads CREATE TABLE "alert" ("id" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        // "turboId" INTEGER NOT NULL, ... "pushId" VARCHAR). The limit columns carry no NOT NULL,
        // so an open side can be stored as NULL.
        return new StringBuffer()
                .append("CREATE TABLE ")
                .append(Q).append(getTableName()).append(Q)
                .append(" ")
                .append("(")
                .append(Q).append(KEY_ID).append(Q).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append(Q).append(KEY_TURBO_ID).append(Q).append(" INTEGER NOT NULL, ")
                .append(Q).append(KEY_START_RATE).append(Q).append(" FLOAT, ")
                .append(Q).append(KEY_TYPE).append(Q).append(" INTEGER NOT NULL, ")
                .append(Q).append(KEY_LOWER_LIMIT).append(Q).append(" FLOAT, ")
                .append(Q).append(KEY_UPPER_LIMIT).append(Q).append(" FLOAT, ")
                .append(Q).append(KEY_AT_STATUS).append(Q).append(" INTEGER, ")
                .append(Q).append(KEY_SYNCHED).append(Q).append(" BOOL, ")
                .append(Q).append(KEY_REMOTE_ID).append(Q).append(" INTEGER, ")
                .append(Q).append(KEY_PUSH_ID).append(Q).append(" VARCHAR")
                .append(")")
                .toString();
    }

    /**
     * Nothing to migrate, so an alert table created under version 1 is kept as it is when TurboDb
     * moves to version 2.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // --- the alert table is the same in every version
    }

    /**
     * The web service is used only when it can answer: it calls back only for a device with a
     * push id.
     */
    private boolean usesService() {
        return Application.PUSH_NOTIFICATIONS_ENABLED && AlertServiceHelper.getInstance().hasIdentifier();
    }

    public long insert(AlertModel alert, GenericCallbackAdapter<Boolean> uiCallback) {
        // Decided anew on each call, so a push id that arrives later switches the following
        // inserts to the service path.
        if (usesService()) {
            return factoryInsert.insertWithServiceCall(alert, uiCallback);
        }
        return factoryInsert.insertLocally(alert, uiCallback);
    }

    /**
     * rollBack is passed only to the service path; the local path does not receive it.
     */
    public void update(AlertModel alert, AlertModel rollBack, GenericCallbackAdapter<Boolean> uiCallback) {
        if (usesService()) {
            factoryUpdate.updateWithService(alert, rollBack, uiCallback);
        }
        else {
            factoryUpdate.updateLocally(alert, uiCallback);
        }
    }

    /**
     * Deletes the alert here and, through the web service, on the server; the local row goes only
     * once the server agreed. The callback gets whether the alert is gone.
     */
    public void deleteComplete(int alertId, final GenericCallbackAdapter<Boolean> uiCallback) {
        final AlertModel alert = getById(alertId);
        // An unknown id answers false at once, without contacting the server.
        if (alert == null) {
            uiCallback.executeCallback(false);
        }
        else if (usesService()) {
            AlertServiceHelper.deleteAlert(alert, new GenericCallbackAdapter<Boolean>() {
                @Override
                public void executeCallback(Boolean success) {
                    // A null or false answer keeps the local row; && stops before
                    // deleteWithCounter, so the row is removed only after the server agreed.
                    uiCallback.executeCallback(success != null && success && deleteWithCounter(alert));
                }
            });
        }
        else {
            uiCallback.executeCallback(deleteWithCounter(alert));
        }
    }

    private boolean deleteWithCounter(AlertModel alert) {
        boolean deleted = deleteLocal(alert.getAlertId());
        // The turbo counter drops by one only if a row was actually removed, so a second delete of
        // the same alert does not lower it twice.
        if (deleted) {
            // The counter belongs to the alert's turbo, which is why the alert is enriched before
            // its turbo is read.
            changeTurboAlertCounter(enrich(alert).getTurbo(), -1);
        }
        return deleted;
    }

    /**
     * A new row always starts with synched false. The id column is left out so AUTOINCREMENT
     * assigns it, and the value db.insert returns is passed back.
     */
    protected long insert(int remoteId, int turboId, Float lowerLimit, Float upperLimit, float startRate, int type, int atStatus, String pushId) {
        ContentValues values = new ContentValues();
        values.put(KEY_TURBO_ID, turboId);
        values.put(KEY_START_RATE, startRate);
        values.put(KEY_TYPE, type);
        values.put(KEY_LOWER_LIMIT, lowerLimit);
        values.put(KEY_UPPER_LIMIT, upperLimit);
        values.put(KEY_AT_STATUS, atStatus);
        values.put(KEY_SYNCHED, false);
        values.put(KEY_REMOTE_ID, remoteId);
        values.put(KEY_PUSH_ID, pushId);
        return db.insert(getTableName(), null, values);
    }

    /**
     * Writes every column, synched and remoteId included, to the row whose id is the alert's local
     * id; the result is the count db.update reports.
     */
    protected int updateLocal(AlertModel alert) {
        ContentValues values = new ContentValues();
        values.put(KEY_TURBO_ID, alert.getTurboId());
        values.put(KEY_START_RATE, alert.getStartRate());
        values.put(KEY_TYPE, alert.getType());
        values.put(KEY_LOWER_LIMIT, alert.getLowerLimit());
        values.put(KEY_UPPER_LIMIT, alert.getUpperLimit());
        values.put(KEY_AT_STATUS, alert.getAtStatus());
        values.put(KEY_SYNCHED, alert.isSynched());
        values.put(KEY_REMOTE_ID, alert.getRemoteId());
        values.put(KEY_PUSH_ID, alert.getPushId());
        return db.update(getTableName(), values, KEY_ID + " = ?", new String[]{Integer.toString(alert.getAlertId())});
    }

    protected boolean deleteLocal(long id) {
        return delete(id);
    }

    /**
     * Forwards to the TurboFactory at index 0 of the "turbo" database.
     */
    protected boolean changeTurboAlertCounter(TurboModel turbo, int add) {
        // Index 0 holds only because TurboDb.initTables adds the TurboFactory first; reordering
        // that list breaks this cast.
        TurboFactory turboFactory = (TurboFactory) Application.getDatabase("turbo").getFactory(0);
        return turboFactory.changeTurboAlertCounter(turbo, add);
    }

    /**
     * Attaches the alert's turbo, whatever the options.
     */
    @Override
    public AlertModel enrich(AlertModel model, int options) {
        // Only a missing turbo is looked up, so a turbo the caller already set is kept.
        if (model.getTurbo() == null) {
            TurboFactory turboFactory = (TurboFactory) Application.getDatabase("turbo").getFactory(0);
            model.setTurbo(turboFactory.getById(model.getTurboId()));
        }
        // The base class does the rest of the enrichment with the given options.
        return super.enrich(model, options);
    }

    public List<AlertModel> getByTurboId(int turboId) {
        List<AlertModel> models = new Vector<AlertModel>();
        Cursor cursor = null;
        try {
            // Built on the first call and then reused from the cache under its key.
            String query = getCachedQuery(FUNCTIONS_GET_BY_TURBO_ID);
            if (query == null) {
                query = String.format("SELECT %1$s FROM %2$s WHERE %3$s = ?", db.getSelectString(getTableFields()), getTableName(), KEY_TURBO_ID);
                putCachedQuery(FUNCTIONS_GET_BY_TURBO_ID, query);
            }
            // The turbo id is bound as the string argument of the single ? placeholder.
            cursor = db.rawQuery(query, turboId + "");
            createModels(cursor, models);
        }
        finally {
            // Runs even when the query throws, and then hands over a null cursor if rawQuery never
            // returned.
            Application.getBackgroundManager().addCursor(cursor);
        }
        return models;
    }

    /**
     * The alert stored first, or null when there are none.
     */
    public AlertModel getOldestAlert() {
        AlertModel model = null;
        Cursor cursor = null;
        try {
            String query = getCachedQuery(FUNCTIONS_GET_OLDEST);
            if (query == null) {
                // With an AUTOINCREMENT key the lowest id belongs to the first stored row, and
                // LIMIT 1 keeps only that row.
                query = String.format("SELECT %1$s FROM %2$s ORDER BY %3$s ASC LIMIT 1", db.getSelectString(getTableFields()), getTableName(), KEY_ID);
                putCachedQuery(FUNCTIONS_GET_OLDEST, query);
            }
            cursor = db.rawQuery(query);
            model = createModel(cursor);
        }
        finally {
            Application.getBackgroundManager().addCursor(cursor);
        }
        return model;
    }

    /**
     * Moves every alert to the device's new push id.
     */
    public int updatePushIds(String pushId) {
        ContentValues values = new ContentValues();
        values.put(KEY_PUSH_ID, pushId);
        // A null where clause updates every row of the table; the return value is the count of
        // changed rows.
        return db.update(getTableName(), values, null, null);
    }
}
