/*
 * Tests the three turbo lists against the local TurboServer. For the active list: loading page by
 * page, the favourite, alert and portfolio marks read from the local database, live prices
 * reaching visible rows, a recreated activity, a menu refresh, and the check that offers to reload
 * when new turbos appear. It also covers the star saving the right turbo when its row view is
 * rebound first, the ended list, and the favourites list. The static helpers reach the ListView
 * inside LoadingListView and its TurboBaseAdapter, and TurboDetailTest uses them too.
 */
package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;

import com.urbanairship.push.PushManager;
import com.vallatec.nl.markets.turbo.factory.AlertFactory;
import com.vallatec.nl.markets.turbo.factory.PortfolioItemFactory;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.components.LoadingListView;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboBaseAdapter;
import com.vallatec.nl.markets.turbo.util.tasks.TaskFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The turbo lists: active (paged, local marks, live prices, refresh, new-turbo check), ended, favourites. */
public class TurbosTest extends AppTestBase {

    static ListView list(Activity screen) {
        // LoadingListView wraps the ListView, so the raw adapter view is unwrapped to get at rows
        // and the adapter.
        return (ListView) ((LoadingListView) screen.findViewById(R.fragment_turbos_overview.list)).getRawAdapterView();
    }

    static TurboBaseAdapter adapter(Activity screen) {
        return (TurboBaseAdapter) list(screen).getAdapter();
    }

    static List<String> isins(Activity screen) {
        List<String> isins = new ArrayList<String>();
        // ISINs come in adapter order, which is the order the assertions compare against.
        for (TurboModel turbo : adapter(screen).getList()) {
            isins.add(turbo.getIsin());
        }
        return isins;
    }

    /** The row of this turbo, scrolled into view. */
    static View row(Activity screen, String isin) {
        ListView list = list(screen);
        int position = isins(screen).indexOf(isin);
        // A ListView only keeps views for the rows on screen, so the wanted row is scrolled into
        // view first. idle() then lets the layout run.
        list.setSelection(position);
        idle();
        // Child views are indexed from the first visible row. For example, position 18 with first
        // visible 12 is child 6.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static TurboFactory turbos() {
        // The "turbo" database's factory 0 is the turbo table. This file also uses factory 1 for
        // alerts and factory 2 for portfolio items.
        return (TurboFactory) Application.getDatabase("turbo").getFactory(0);
    }

    static JSONObject newTurbo(String isin) throws Exception {
        // Prices and levels are given in Dutch number format. The title ends with the ISIN from
        // index 8: "NL00TEST0020" gives "Turbo Long AEX 0020".
        return new JSONObject("{isin:'" + isin + "',title:'Turbo Long AEX " + isin.substring(8) + "',categoryId:10,underlying:'AEX',"
                + "type:'L',status:1,stopLoss:'795,00',financeLevel:'780,00',knockoutPayment:'0,00',leverage:'7,24',bid:'1,25',"
                + "ask:'1,26',change:'+1,25',startDate:'02-03-2026',stopLossDate:'01-12-2026'}");
    }

    /**
     * Taps the star of one turbo's row and, before the save can run, binds that row to another
     * turbo as a scroll does; the three normal background workers are held meanwhile.
     */
    private static void starThenRebind(Activity screen, String starred, String shown, int star) throws Exception {
        // While the workers are held, the save queued by the star tap cannot run before the row
        // has been rebound.
        CountDownLatch release = holdWorkers();
        try {
            ListView list = list(screen);
            // The shown turbo's position is taken before scrolling to the starred row, while its
            // row is still on screen.
            int position = list.getPositionForView(row(screen, shown));
            View row = row(screen, starred);
            row.findViewById(star).performClick();
            // Binds the starred row's view to the other turbo, the way a ListView reuses a row
            // view while scrolling.
            list.getAdapter().getView(position, row, list);
        } finally {
            // In finally, so that the workers are released even if one of the steps throws.
            release.countDown();
        }
    }

    private ActiveTurbosActivity openActive(HomeActivity home, int count) {
        click(home, "Turbos");
        ActiveTurbosActivity screen = next(home);
        // Waits for at least count rows, since a later page may already have been added by the
        // time the check runs.
        waitFor(() -> adapter(screen).getList().size() >= count, 10000);
        return screen;
    }

    @Test
    public void activeTurbosLoadPageAfterPageWithTheLocalMarksAndLivePrices() throws Exception {
        // Adds 15 turbos, NL00TEST0020 to NL00TEST0034, on top of the data file's turbos, so that
        // the active list needs more than one page.
        for (int i = 20; i < 35; i++) {
            server.addTurbo(newTurbo("NL00TEST00" + i));
        }
        HomeActivity home = launchHome();
        // A favourite with an alert, stored as the alert screen stores it, and a turbo in the portfolio.
        background(() -> {
            // The stored data is set up on a background thread. NL00TEST0002 gets a portfolio
            // item, and NL00TEST0001 is marked favourite and gets a bid alert with a low limit of
            // 5.
            TurboModel owned = new TurboModel();
            owned.setData(newTurbo("NL00TEST0002"));
            turbos().insert(owned);
            PortfolioItemModel item = new PortfolioItemModel();
            item.fillDefaultValues(owned);
            ((PortfolioItemFactory) Application.getDatabase("turbo").getFactory(2)).insert(item);
            TurboModel turbo = new TurboModel();
            turbo.setData(newTurbo("NL00TEST0001"));
            turbo.setFavorite(true);
            turbos().concretize(turbo);
            AlertModel alert = new AlertModel();
            alert.setTurboId(turbo.getId());
            alert.setTurbo(turbo);
            alert.setType(0);
            alert.setLimits(5f, null);
            // The alert is stored under this device's push id.
            alert.setPushId(PushManager.shared().getPreferences().getPushId());
            return ((AlertFactory) Application.getDatabase("turbo").getFactory(1)).insert(alert, null);
        });
        // Waits until the stored turbo reports exactly one alert, so that the marks are in place
        // before the list opens.
        waitFor(() -> background(() -> turbos().getByIsin("NL00TEST0001", false).getAlertCount()) == 1, 10000);

        // Waits for the first 20 rows.
        ActiveTurbosActivity screen = openActive(home, 20);
        // Scrolls to the 20th row, the last loaded one, so that the next page is fetched.
        row(screen, isins(screen).get(19));
        // The data file's 9 active turbos plus the 15 added give 24 rows once the second page has
        // arrived.
        waitFor(() -> adapter(screen).getList().size() == 24, 10000);
        // NL00TEST0010 is one of the ended turbos, as the ended-list test shows, so the active
        // list must leave it out.
        assertFalse(isins(screen).contains("NL00TEST0010"));
        assertTrue(isins(screen).contains("NL00TEST0009"));

        View first = row(screen, "NL00TEST0001");
        assertTrue(((CheckBox) first.findViewById(R.view_turbo_active_list_item.fav_btn)).isChecked());
        assertEquals(View.VISIBLE, first.findViewById(R.view_turbo_active_list_item.alert).getVisibility());
        View owned = row(screen, "NL00TEST0002");
        assertEquals(View.VISIBLE, owned.findViewById(R.view_turbo_active_list_item.portfolio).getVisibility());
        // A portfolio item alone shows the portfolio mark and no alert mark.
        assertEquals(View.GONE, owned.findViewById(R.view_turbo_active_list_item.alert).getVisibility());

        // The server takes the price in Dutch format ("2,22"), and the row shows it as "2.22".
        server.setPrice("NL00TEST0002", "2,22", "2,23");
        // The row is looked up again on each poll, because its view may be rebound between checks.
        waitFor(() -> findText(row(screen, "NL00TEST0002"), "2.22") != null, 10000);
    }

    @Test
    public void aTurnedListKeepsItsRowsAndUpdatesTheOnesScrolledTo() throws Exception {
        for (int i = 20; i < 35; i++) {
            server.addTurbo(newTurbo("NL00TEST00" + i));
        }
        HomeActivity home = launchHome();
        click(home, "Turbos");
        // The controller is kept so that the same activity can be recreated, as a screen rotation
        // does.
        ActivityController<ActiveTurbosActivity> controller = nextController(home);
        ActiveTurbosActivity turned = controller.get();
        waitFor(() -> adapter(turned).getList().size() >= 20, 10000);
        // The recreated activity must keep the rows already loaded; row 18 is read from its list
        // without waiting.
        ActiveTurbosActivity screen = controller.recreate().get();
        String isin = isins(screen).get(18);
        // The row view must belong to the new activity, not to the one it replaced.
        assertNotSame(turned, row(screen, isin).getContext());
        server.setPrice(isin, "7,77", "7,78");
        // A price change after the recreation must still reach a row that was scrolled to on the
        // new activity.
        waitFor(() -> findText(row(screen, isin), "7.77") != null, 10000);
    }

    @Test
    public void menuRefreshAndTheHourlyCheckReloadNewTurbos() throws Exception {
        // Waits until the data file's 9 active turbos are listed.
        ActiveTurbosActivity screen = openActive(launchHome(), 9);
        server.addTurbo(newTurbo("NL00TEST0020"));
        RoboMenu menu = new RoboMenu(screen);
        // Fills a RoboMenu through the options-panel callback so that the refresh item can be
        // clicked directly.
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ((RoboMenuItem) menu.findItem(NewsTest.MENU_REFRESH)).click();
        waitFor(() -> isins(screen).contains("NL00TEST0020"), 10000);

        server.addTurbo(newTurbo("NL00TEST0021"));
        // Runs the new-turbo check task directly rather than waiting for its own schedule.
        Application.getBackgroundManager().addTask(new TaskFactory(0).create(TaskFactory.TYPE_CHECK_BASE_ADAPTER_TASK, adapter(screen)));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog on the screen's window can show on a device, not one on the application.
        assertTrue(((ContextThemeWrapper) dialog.getContext()).getBaseContext() instanceof Activity);
        // One turbo has been added since the refresh, so the dialog counts 1.
        assertTrue(findText(dialog.getWindow().getDecorView(), "1 new turbos were found. Reload the list?") != null);
        // OK must reload the list so that it takes in NL00TEST0021.
        findText(dialog.getWindow().getDecorView(), "OK").performClick();
        waitFor(() -> isins(screen).contains("NL00TEST0021"), 10000);
    }

    @Test
    public void theStarSavesItsTurboThoughTheRowShowsAnotherBeforeTheSaveRuns() throws Exception {
        ActiveTurbosActivity active = openActive(launchHome(), 9);
        // The star is tapped on NL00TEST0002's row, but the row is then rebound to NL00TEST0003.
        // The save must still mark NL00TEST0002 and leave NL00TEST0003 alone.
        starThenRebind(active, "NL00TEST0002", "NL00TEST0003", R.view_turbo_active_list_item.fav_btn);
        waitFor(() -> background(() -> turbos().isinIsFavourite("NL00TEST0002")), 10000);
        assertFalse(background(() -> turbos().isinIsFavourite("NL00TEST0003")));

        // The top-bar logo leads back to home.
        active.findViewById(R.top_bar.logo).performClick();
        HomeActivity home = next(active);
        click(home, "Ended");
        EndedTurbosActivity ended = next(home);
        waitFor(() -> adapter(ended).getList().size() == 3, 10000);
        // The same check on the ended list, whose rows use their own star id.
        starThenRebind(ended, "NL00TEST0010", "NL00TEST0011", R.view_turbo_ended_list_item.fav_btn);
        waitFor(() -> background(() -> turbos().isinIsFavourite("NL00TEST0010")), 10000);
        assertFalse(background(() -> turbos().isinIsFavourite("NL00TEST0011")));
    }

    @Test
    public void endedTurbosListOnlyEndedOnes() {
        HomeActivity home = launchHome();
        click(home, "Ended");
        EndedTurbosActivity screen = next(home);
        waitFor(() -> adapter(screen).getList().size() == 3, 10000);
        waitForText(screen, "Ended turbos");
        // Exactly the three ended turbos, in this order.
        assertEquals("[NL00TEST0010, NL00TEST0011, NL00TEST0012]", isins(screen).toString());
    }

    @Test
    public void theStarStoresAFavouriteThatTheFavouritesListShowsWithLivePrices() throws Exception {
        ActiveTurbosActivity active = openActive(launchHome(), 9);
        row(active, "NL00TEST0002").findViewById(R.view_turbo_active_list_item.fav_btn).performClick();
        waitFor(() -> background(() -> turbos().isinIsFavourite("NL00TEST0002")), 10000);

        active.findViewById(R.top_bar.logo).performClick();
        HomeActivity home = next(active);
        click(home, "Favourites");
        FavoriteTurbosActivity screen = next(home);
        // The favourites list must contain only the starred turbo.
        waitFor(() -> isins(screen).toString().equals("[NL00TEST0002]"), 10000);
        server.setPrice("NL00TEST0002", "3,33", "3,34");
        waitForText(screen, "3.33");

        // Tapping the star again on the favourites list empties it.
        row(screen, "NL00TEST0002").findViewById(R.view_turbo_active_list_item.fav_btn).performClick();
        waitForText(screen, "No favourites yet. Tap the FAV mark of a turbo to add it.");
        // After the star is taken off, the turbo is no longer stored at all, not merely unmarked
        // as a favourite.
        assertFalse(background(() -> turbos().hasIsin("NL00TEST0002")));
    }
}
