/*
 * Exercises the app's local turbo database through its table factories, each fetched by index from
 * the database named turbo, with every call run on a BackgroundManager thread through background.
 * Before each test the home screen is launched and a turbo built from served-style JSON is put in
 * TurboCache. Tests then store favourites, alerts and portfolio trades and read them back. Further
 * tests cover an upgrade from schema version 1 on a bare in-memory table, and what a table's
 * change listener hears when notifications are held or cached.
 */
package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.urbanairship.push.PushManager;
import com.vallatec.nl.markets.turbo.factory.AlertFactory;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemFactory;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemTransactionFactory;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.PortfolioItemTransactionModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.TurboCache;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import nl.obvorix.framework.database.AbstractDatabaseDataChangeListener;
import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.threading.GenericCallbackAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The local database through its factories, called on background threads as the screens do. */
public class DatabaseTest extends AppTestBase {

    /**
     * Rebuilt before each test and placed in TurboCache; storedAlertCount puts this same object
     * back after reading past the cache.
     */
    private TurboModel turbo;

    /**
     * The indices follow the casts below: 0 turbos, 1 alerts, 2 portfolio items, 3 portfolio item
     * transactions.
     */
    private static Object factory(int index) {
        return Application.getDatabase("turbo").getFactory(index);
    }

    private static TurboFactory turbos() {
        return (TurboFactory) factory(0);
    }

    @Before
    public void openApp() throws Exception {
        // Runs the app's launch path first, with the disclaimer already accepted, so the factories
        // are reached as they are after a normal start.
        launchHome();
        turbo = new TurboModel();
        turbo.setData(TurbosTest.newTurbo("NL00TEST0003"));
        // As every turbo the screens show comes from the server through the cache.
        TurboCache.getInstance().addTurboToCache(turbo);
    }

    /** Runs an alert factory call that reports through a callback and returns what it reported. */
    private static Boolean reported(java.util.function.Consumer<GenericCallbackAdapter<Boolean>> call) {
        // The callback may fire after the background task has returned, so the result is awaited
        // on its own. Null means the callback has not run yet, so a callback that reported null
        // would time out.
        AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        background(() -> {
            call.accept(new GenericCallbackAdapter<Boolean>() {
                @Override
                public void executeCallback(Boolean success) {
                    result.set(success);
                }
            });
            return null;
        });
        waitFor(() -> result.get() != null, 10000);
        return result.get();
    }

    /** The counter as stored; reading past the cache replaces the cached turbo, so it is put back. */
    private int storedAlertCount() {
        int count = background(() -> turbos().getByIsin("NL00TEST0003", false).getAlertCount());
        TurboCache.getInstance().addTurboToCache(turbo);
        return count;
    }

    @Test
    public void aFavouriteIsStoredReadBackAndDroppedWhenItHasNoRelations() {
        // The favourite flag alone gives the turbo a reason to be stored; clearing it and calling
        // addOrRemoveFavorite again drops the row, since nothing else refers to it.
        turbo.setFavorite(true);
        background(() -> { turbos().addOrRemoveFavorite(turbo); return null; });
        TurboModel stored = background(() -> turbos().getByIsin("NL00TEST0003", false));
        assertTrue(stored.isFavorite());
        assertEquals("Turbo Long AEX 0003", stored.getTitle());

        turbo.setFavorite(false);
        background(() -> { turbos().addOrRemoveFavorite(turbo); return null; });
        // hasIsin being false shows that the row itself is gone, not just its favourite flag.
        assertFalse(background(() -> turbos().hasIsin("NL00TEST0003")));
    }

    @Test
    public void anAlertIsStoredWithItsTurbosCounterUpdatedAndDeleted() {
        AlertFactory alerts = (AlertFactory) factory(1);
        AlertModel alert = new AlertModel();
        turbo.setFavorite(true);
        // The alert takes the turbo's id only after concretize has run on it in the same task, and
        // the alert and the turbo are linked both ways.
        background(() -> {
            turbos().concretize(turbo);
            alert.setTurboId(turbo.getId());
            alert.setTurbo(turbo);
            turbo.setAlert(alert);
            alert.setType(0);
            // Limits are 20 and 30; the update below raises the upper one to 35 and reads it back.
            alert.setLimits(20f, 30f);
            alert.setPushId(PushManager.shared().getPreferences().getPushId());
            return null;
        });
        assertTrue(reported(callback -> alerts.insert(alert, callback)));
        // Inserting the alert takes the stored turbo's alert counter from 0 to 1; deleting it at
        // the end brings it back to 0.
        assertEquals(1, storedAlertCount());

        // The screens read the stored alert back through the turbo before editing it.
        AlertModel stored = background(() -> turbos().enrich(turbo, TurboFactory.OPTIONS_ALERT_MODEL).getAlert());
        // The changed alert and the previous state passed with it are separate copies of the
        // stored one, so editing changed leaves the previous state as it was read.
        AlertModel changed = new AlertModel(stored);
        changed.setLimits(20f, 35f);
        assertTrue(reported(callback -> alerts.update(changed, new AlertModel(stored), callback)));
        // getByTurboId returns a list; this turbo has exactly one alert, so the first entry is the
        // one updated.
        assertEquals(35f, background(() -> alerts.getByTurboId(turbo.getId()).get(0).getUpperLimit()), 0f);

        // No favourite any more, but the alert keeps the turbo stored.
        turbo.setFavorite(false);
        background(() -> { turbos().addOrRemoveFavorite(turbo); return null; });
        assertTrue(background(() -> turbos().hasIsin("NL00TEST0003")));

        // The delete uses the id of the alert read back, not of the one built above.
        assertTrue(reported(callback -> alerts.deleteComplete(stored.getAlertId(), callback)));
        assertTrue(background(() -> alerts.getByTurboId(turbo.getId()).isEmpty()));
        assertEquals(0, storedAlertCount());
    }

    /** Stores the turbo with a portfolio item and the trades {buy 1 or sell 0, shares, price}; returns the item's id. */
    private int portfolioItemWith(float[][] trades) {
        PortfolioItemFactory items = (PortfolioItemFactory) factory(2);
        PortfolioItemTransactionFactory transactions = (PortfolioItemTransactionFactory) factory(3);
        int itemId = background(() -> {
            // The turbo is inserted directly, and its returned row id, cast to int, becomes its id
            // before the item is filled from it.
            turbo.setId((int) turbos().insert(turbo));
            PortfolioItemModel item = new PortfolioItemModel();
            item.fillDefaultValues(turbo);
            return (int) items.insert(item);
        });
        // Each trade is inserted in its own background task, in array order, and all of them are
        // dated now.
        for (float[] trade : trades) {
            PortfolioItemTransactionModel transaction = new PortfolioItemTransactionModel();
            transaction.setPortfolioItemId(itemId);
            transaction.setBuy(trade[0] == 1);
            transaction.setShares(trade[1]);
            transaction.setPrice(trade[2]);
            transaction.setDate(System.currentTimeMillis());
            background(() -> transactions.insert(transaction));
        }
        return itemId;
    }

    @Test
    public void aBuyAndASellGiveThePortfolioItemsSharesAndAveragePrice() {
        // Buys 10 at 2 and 10 at 4, then sells 5 at 5. The average is (10×2 + 10×4) / 20 = 3 and
        // the sale leaves it unchanged, while 20 − 5 = 15 shares remain.
        int itemId = portfolioItemWith(new float[][]{{1, 10, 2f}, {1, 10, 4f}, {0, 5, 5f}});
        PortfolioItemModel item = background(() -> ((PortfolioItemFactory) factory(2)).getById(itemId));
        assertEquals(15f, item.getTotalSharesBought(), 0.001f);
        assertEquals(3f, item.getAvgAcquisitionPrice(), 0.001f);
        // Storing one portfolio item sets the turbo's portfolio counter to 1.
        assertEquals(1, (int) background(() -> turbos().getByIsin("NL00TEST0003", false).getPortfolioCount()));
    }

    @Test
    public void aFavouriteWithoutAKnockoutPaymentIsReadBackWhole() throws Exception {
        // The same served fields as the other turbo but without knockoutPayment; the status and
        // bid checks show that the rest of the row still reads back.
        JSONObject served = TurbosTest.newTurbo("NL00TEST0004");
        served.remove("knockoutPayment");
        TurboModel other = new TurboModel();
        other.setData(served);
        other.setFavorite(true);
        background(() -> { turbos().addOrRemoveFavorite(other); return null; });
        TurboModel stored = background(() -> turbos().getByIsin("NL00TEST0004", false));
        assertTrue(stored.isFavorite());
        assertEquals(1, stored.getStatus());
        assertEquals(1.25f, stored.getBidAsFloat(), 0f);
    }

    @Test
    public void fractionalSharesAreReadBackAsStored() {
        // 2.5 + 0.5 = 3 is exact in float, so a zero delta shows that the fractions were stored
        // without rounding to whole shares.
        int itemId = portfolioItemWith(new float[][]{{1, 2.5f, 2f}, {1, 0.5f, 2f}});
        float read = background(() -> {
            float sum = 0;
            for (PortfolioItemTransactionModel transaction : ((PortfolioItemTransactionFactory) factory(3)).getByPortfolioItemId(itemId)) {
                sum += transaction.getShares();
            }
            return sum;
        });
        assertEquals(3f, read, 0f);
    }

    /** A version 1 table as the upgrade reads it: the copied columns and the row id alerts refer to. */
    @Test
    public void anUpgradeFromVersionOneKeepsTheTurbosIds() {
        // An in-memory database holding only the version 1 turbo table, so onUpgrade runs on it
        // alone, apart from the app's own database.
        SQLiteDatabase old = SQLiteDatabase.create(null);
        old.execSQL("CREATE TABLE turbo (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, isin VARCHAR, categoryId INTEGER, type VARCHAR, "
                + "title VARCHAR, stopLoss VARCHAR, leverage VARCHAR, financeLevel VARCHAR, KnockoutPayment VARCHAR, startDate VARCHAR, "
                + "stopLossDate VARCHAR, favorite BOOL, status INTEGER, change VARCHAR)");
        // Besides the columns checked after the upgrade, only favorite and status are filled; id 4
        // is set explicitly so that a renumbered row would show.
        old.execSQL("INSERT INTO turbo (id, isin, categoryId, favorite, status) VALUES (4, 'NL00TEST0003', 10, 1, 1)");
        turbos().onUpgrade(old, 1, 2);
        Cursor c = old.rawQuery("SELECT id, isin, categoryId FROM turbo", null);
        assertTrue(c.moveToFirst());
        assertEquals(4, c.getInt(0));
        assertEquals("NL00TEST0003", c.getString(1));
        assertEquals(10, c.getInt(2));
        c.close();
        old.close();
    }

    @Test
    public void aTablesListenerHearsEachChangeOnceAsWhatItWas() {
        // A Vector, since listener callbacks may arrive on a background thread while the test
        // thread reads the list.
        List<String> heard = new Vector<String>();
        AbstractDatabaseDataChangeListener listener = new AbstractDatabaseDataChangeListener() {
            public void onInsert() { heard.add("insert"); }
            public void onUpdate() { heard.add("update"); }
            public void onDelete() { heard.add("delete"); }
            public void onUnknownAction() { heard.add("unknown"); }
        };
        // Registered under the turbo factory's table name; resetProcessState clears
        // Database.databaseListeners before each test, so the listener does not carry over.
        Database.addDatabaseDataChangeListener(turbos().getTableName(), listener);
        Database db = Application.getDatabase("turbo");
        turbo.setFavorite(true);
        background(() -> { turbo.setId((int) turbos().insert(turbo)); return null; });
        // The insert is already in the list when the background task returns, and it is reported
        // once.
        assertEquals("[insert]", heard.toString());

        // Held while prices are saved, as the price updates do; the next hold has nothing to send.
        background(() -> { db.holdNotifications(); turbos().update(turbo); db.releaseNotifications(); return null; });
        // A hold with no change in between releases nothing, so the list gains one update, not
        // two.
        background(() -> { db.holdNotifications(); db.releaseNotifications(); return null; });
        assertEquals("[insert, update]", heard.toString());

        // Cached while the screen is paused, as the lists do; the next pause has nothing to send.
        listener.startCachingEvents();
        // The update made while caching is delivered once at stopCachingEvents, and the empty
        // caching round after it adds nothing.
        background(() -> turbos().update(turbo));
        listener.stopCachingEvents();
        listener.startCachingEvents();
        listener.stopCachingEvents();
        assertEquals("[insert, update, update]", heard.toString());
    }
}
