/*
 * Drives the alert screens end to end under Robolectric against a test server. Helpers seed alerts
 * straight through the AlertFactory at index 1 of the "turbo" database, wait until each is
 * synched, then reach a turbo's alert tab from the home screen. After each step the tests check
 * the local table, the server's list for the current push id and the visible texts. The cases
 * cover form validation toasts, rotation of the overview, refused server calls with their
 * notifications, and moving alerts to a new push id.
 */
package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.urbanairship.push.PushManager;
import com.vallatec.nl.markets.turbo.factory.AlertFactory;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.TurboUpdater;

import java.util.List;

import nl.obvorix.framework.database.Database;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Alerts: set, edit and delete on a turbo's alert tab, the overview, failed registrations, a new push id. */
public class AlertsTest extends AppTestBase {

    /**
     * The alert tab's text when a turbo has no alert; tests wait for it to confirm a delete or a
     * refused registration.
     */
    private static final String NO_ALERT = "No alert is set for this turbo. Use NEW in the top bar to set one.";

    /**
     * Both the stored alerts and the server's lists are keyed by this id, read from the push SDK's
     * preferences.
     */
    private static String pushId() {
        return PushManager.shared().getPreferences().getPushId();
    }

    private static AlertFactory alerts() {
        // Index 1 follows the order in TurboDb.initTables.
        return (AlertFactory) Application.getDatabase("turbo").getFactory(1);
    }

    private static List<AlertModel> stored() {
        return background(() -> alerts().getAll());
    }

    /** Stores an alert as the alert screen does, here and on the server. */
    private void seed(String isin, int type, Float lower, Float upper) {
        seed(isin, 1, type, lower, upper);
    }

    /** As seed above, on a turbo stored with this status (2: ended). */
    private void seed(String isin, int status, int type, Float lower, Float upper) {
        // Stores the turbo first so it gets an id, then inserts the alert with no UI callback; a
        // status alert (type 2) gets no limits.
        background(() -> {
            TurboModel turbo = new TurboModel();
            turbo.setData(TurbosTest.newTurbo(isin).put("status", status));
            TurbosTest.turbos().concretize(turbo);
            AlertModel alert = new AlertModel();
            alert.setTurboId(turbo.getId());
            alert.setTurbo(turbo);
            alert.setType(type);
            if (type != 2) {
                alert.setLimits(lower, upper);
            }
            alert.setPushId(pushId());
            return alerts().insert(alert, null);
        });
        // Waits until every stored alert, not just this one, is synched, so seeding twice waits
        // for both.
        waitFor(() -> stored().stream().allMatch(AlertModel::isSynched), 10000);
    }

    /** Home, Alerts, the row of this turbo: its detail screen on the alert tab. */
    private TurboDetailActivity fromOverview(HomeActivity home, String title) {
        click(home, "Alerts");
        AlertsOverviewActivity overview = next(home);
        click(overview, title);
        TurboDetailActivity detail = next(overview);
        waitForText(detail, "Delete alert");
        return detail;
    }

    /** The top-bar button (icon_new or icon_edit) opens the form; fields are label/value pairs; save. */
    private AlertDetailActivity save(Activity detail, String button, String... fields) {
        tap(detail, button);
        AlertDetailActivity form = next(detail);
        // Fields come as label and value pairs; an odd count would read past the end of the array.
        for (int i = 0; i < fields.length; i += 2) {
            enter(form, fields[i], fields[i + 1]);
        }
        tap(form, "icon_save");
        return form;
    }

    private static String notification() {
        List<Notification> all = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The text of the first posted notification, or null while none has been posted.
        return all.isEmpty() ? null : all.get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void setABidAlertOnTheAlertTab() {
        HomeActivity home = launchHome();
        click(home, "Turbos");
        ActiveTurbosActivity turbos = next(home);
        // The list fills asynchronously, so the test waits until all nine test turbos are listed.
        waitFor(() -> TurbosTest.adapter(turbos).getList().size() == 9, 10000);
        int position = TurbosTest.isins(turbos).indexOf("NL00TEST0001");
        TurbosTest.list(turbos).performItemClick(TurbosTest.row(turbos, "NL00TEST0001"), position, position);
        TurboDetailActivity detail = next(turbos);
        tap(detail, "Alert");
        waitForText(detail, NO_ALERT);

        // Saving an empty form must only toast. The next attempt inverts the limits and must be
        // refused too, leaving nothing stored here or on the server and the form still open.
        AlertDetailActivity form = save(detail, "icon_new");
        waitFor(() -> "Enter a lower limit, an upper limit or both.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        enter(form, "Lower limit", "2");
        enter(form, "Upper limit", "1");
        tap(form, "icon_save");
        waitFor(() -> "The lower limit must be below the upper limit.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(stored().isEmpty() && server.alertsOf(pushId()).isEmpty() && !form.isFinishing());

        enter(form, "Lower limit", "1");
        // The comma is the form's decimal separator: "1,5" reaches the server as 1.5, and the
        // server's uid 1 becomes the local remote id.
        enter(form, "Upper limit", "1,5");
        tap(form, "icon_save");
        waitFor(() -> !stored().isEmpty() && stored().get(0).isSynched(), 10000);
        assertTrue(form.isFinishing());
        assertEquals("[{\"uid\":1,\"isin\":\"NL00TEST0001\",\"type\":0,\"low\":1,\"high\":1.5}]", server.alertsOf(pushId()).toString());
        assertEquals(1, stored().get(0).getRemoteId());
        // The bar shows the label, the current bid and the long marker, as AlertView builds it.
        waitForText(detail, "Bid 1.25 (Long)");

        tap(detail, "Back");
        // Back on the list, the row's alert marker must now be visible.
        waitFor(() -> TurbosTest.row(turbos, "NL00TEST0001").findViewById(R.view_turbo_active_list_item.alert).getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void editAnAlertFromItsStoredValues() {
        HomeActivity home = launchHome();
        seed("NL00TEST0002", 0, 1f, 1.5f);
        TurboDetailActivity detail = fromOverview(home, "Turbo Long AEX 0002");
        tap(detail, "icon_edit");
        AlertDetailActivity form = next(detail);
        waitForText(form, "1.00");
        waitForText(form, "1.50");
        // Choosing "Ask price" in the field that showed "Bid price" switches the type to 1. The
        // emptied upper limit is sent without a high key and stored as null.
        enter(form, "Bid price", "Ask price");
        enter(form, "Upper limit", "");
        tap(form, "icon_save");
        waitFor(() -> server.alertsOf(pushId()).toString().equals("[{\"uid\":1,\"isin\":\"NL00TEST0002\",\"type\":1,\"low\":1}]"), 10000);
        waitForText(detail, "Ask 1.26 (Long)");
        assertNull(stored().get(0).getUpperLimit());
    }

    @Test
    public void aStatusAlertIsSetForTheChosenOccasion() {
        HomeActivity home = launchHome();
        seed("NL00TEST0002", 0, 1f, null);
        TurboDetailActivity detail = fromOverview(home, "Turbo Long AEX 0002");
        // Turns the bid alert into a status alert and moves its occasion to "When the turbo has
        // ended", which is stored as atStatus 1.
        save(detail, "icon_edit", "Bid price", "Status", "When the turbo is announced to end", "When the turbo has ended");
        waitFor(() -> stored().get(0).getType() == 2 && stored().get(0).getAtStatus() == 1, 10000);
        tap(detail, "icon_edit");
        waitForText(next(detail), "When the turbo has ended");
    }

    @Test
    public void deleteAnAlertAsksFirst() {
        HomeActivity home = launchHome();
        seed("NL00TEST0002", 0, 1f, null);
        TurboDetailActivity detail = fromOverview(home, "Turbo Long AEX 0002");
        tap(detail, "Delete alert");
        // Cancel must leave the alert in place; only the second dialog, confirmed with OK, deletes
        // it here and on the server.
        tap(detail, "Cancel");
        tap(detail, "Delete alert");
        tap(detail, "OK");
        waitForText(detail, NO_ALERT);
        assertTrue(stored().isEmpty());
        assertTrue(server.alertsOf(pushId()).isEmpty());
    }

    @Test
    public void deletingTheAlertOfAnEndedTurboLeavesOnlyTheEndedMessage() {
        HomeActivity home = launchHome();
        // Status 2 marks the turbo as ended; after the delete only the ended message remains and
        // the bar text is gone.
        seed("NL00TEST0010", 2, 0, 1f, null);
        TurboDetailActivity detail = fromOverview(home, "Turbo Long AEX 0010");
        waitForText(detail, "Bid 1.25 (Long)");
        tap(detail, "Delete alert");
        tap(detail, "OK");
        waitForText(detail, "This turbo has ended; no alert can be set.");
        assertNull(findText(detail.getWindow().getDecorView(), "Bid 1.25 (Long)"));
    }

    @Test
    public void theOverviewListsEveryAlertWithItsTurbo() {
        HomeActivity home = launchHome();
        seed("NL00TEST0001", 0, null, 2f);
        // This status alert sets no occasion; the overview is expected to show the first occasion
        // text for it.
        seed("NL00TEST0002", 2, null, null);
        click(home, "Alerts");
        AlertsOverviewActivity overview = next(home);
        waitForText(overview, "Turbo Long AEX 0001");
        waitForText(overview, "Bid 1.25 (Long)");
        waitForText(overview, "Turbo Long AEX 0002");
        waitForText(overview, "When the turbo is announced to end");
        click(overview, "Turbo Long AEX 0002");
        TurboDetailActivity detail = next(overview);
        waitForText(detail, "Status alert");
    }

    @Test
    public void theOverviewTurnedTwiceListensOnceAndStillListsANewAlert() {
        HomeActivity home = launchHome();
        click(home, "Alerts");
        ActivityController<AlertsOverviewActivity> overview = nextController(home);
        Activity turned = overview.get();
        // Counts the listeners on the alert table before two recreations. The count must stay the
        // same, and a newly seeded alert must appear in the recreated activity rather than the
        // first one.
        int listeners = Database.databaseListeners.get("alert").size();
        overview.recreate();
        overview.recreate();
        assertEquals(listeners, Database.databaseListeners.get("alert").size());
        seed("NL00TEST0001", 0, null, 2f);
        assertNotSame(turned, waitForText(overview.get(), "Turbo Long AEX 0001").getContext());
    }

    @Test
    public void aRefusedRegistrationIsUndoneHereAndNotified() {
        HomeActivity home = launchHome();
        seed("NL00TEST0002", 0, 1f, null);
        TurboDetailActivity detail = fromOverview(home, "Turbo Long AEX 0002");
        // From here on the server refuses every alert call.
        server.refuseAlerts(true);

        // The refused edit is rolled back: the lower limit stays 1 locally, and a notification
        // reports the undo.
        save(detail, "icon_edit", "Lower limit", "0,5");
        waitFor(() -> "The alert change could not be saved on the server and was undone.".equals(notification()), 10000);
        waitForText(detail, "1");
        assertEquals(1f, stored().get(0).getLowerLimit(), 0);

        tap(detail, "icon_edit");
        AlertDetailActivity form = next(detail);
        // Deleting from the form closes it at once. The refused server delete leaves the local
        // row, as deleteComplete removes it only after the server agreed.
        tap(form, "Delete alert");
        tap(form, "OK");
        assertTrue(form.isFinishing());
        waitFor(() -> "The alert could not be deleted on the server.".equals(notification()), 10000);
        assertEquals(1, stored().size());

        server.refuseAlerts(false);
        // With the server accepting again the delete goes through; a new status alert made after
        // refusal is switched back on must not be stored.
        tap(detail, "Delete alert");
        tap(detail, "OK");
        waitForText(detail, NO_ALERT);
        server.refuseAlerts(true);
        save(detail, "icon_new", "Bid price", "Status");
        waitFor(() -> "The alert could not be registered with the server and was not saved.".equals(notification()), 10000);
        waitForText(detail, NO_ALERT);
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aNewPushIdMovesTheAlertsToIt() {
        launchHome();
        seed("NL00TEST0002", 0, 1f, null);
        String old = pushId();
        // Writing the pushId preference changes what pushId() returns; the old value was kept to
        // check that the server no longer holds alerts under it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE).edit()
                .putString("pushId", "new-push-id").commit();
        // The first task of the run: the push-id check the push registration started, every 15 s; now.
        TurboUpdater.getInstance().executeUpdateTask(1);
        // The check moves the stored alert to the new id, and the server then lists it only under
        // that id.
        waitFor(() -> "new-push-id".equals(stored().get(0).getPushId()), 10000);
        assertEquals(1, server.alertsOf("new-push-id").size());
        assertTrue(server.alertsOf(old).isEmpty());
    }
}
