/*
 * Robolectric tests of how the app leaves a screen. The top bar's Home and the options menu's Home
 * both start HomeActivity with CLEAR_TOP. Back on Home asks first and only OK moves the task back,
 * while Exit moves it back at once. menuOf fills a RoboMenu through the activity's own
 * onCreateOptionsMenu so its items can be clicked without a real menu, and assertHomeStarted reads
 * the next started intent from the application's shadow.
 */
package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.ui.menu.RefreshMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class NavigationTest extends AppTestBase {

    @Test
    public void theTopBarLogoAndTheMenuHomeReturnHome() {
        Activity disclaimer = launch();
        tap(disclaimer, "Home");
        assertHomeStarted();

        Activity page = openInformation(launchHome());
        // Clicking the RoboMenu item goes through the activity's menu handling, as a device tap
        // would.
        menuOf(page).findMenuItem("Home").click();
        assertHomeStarted();
    }

    @Test
    public void backOnHomeAsksToLeaveAndOkLeaves() {
        HomeActivity home = launchHome();
        tap(home, "Back");
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Do you want to leave the app?"));
        tap(home, "Cancel");
        // Cancel only closes the question: the task stays in front and Home does not finish.
        assertFalse(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());

        tap(home, "Back");
        tap(home, "OK");
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void theMenusOfferHomeRefreshAndExitAndExitLeaves() {
        Activity page = openInformation(launchHome());
        RoboMenu menu = menuOf(page);
        // The page menu holds exactly two items, Home and Exit; Refresh comes from RefreshMenu and
        // is checked on its own below.
        assertEquals(2, menu.size());
        assertNotNull(menu.findMenuItem("Home"));
        assertNotNull(menu.findMenuItem("Exit"));

        // A one-element array, so the listener lambda can set it.
        final boolean[] refreshed = {false};
        RefreshMenu refreshMenu = new RefreshMenu();
        refreshMenu.setOnRefreshListener(item -> refreshed[0] = true);
        RoboMenu withRefresh = new RoboMenu(page);
        // loadMainMenu adds the Refresh item to the given menu, and clicking that item has to
        // reach the listener set above.
        refreshMenu.loadMainMenu(withRefresh);
        withRefresh.findMenuItem("Refresh").click();
        assertTrue(refreshed[0]);

        tap(page, "Exit");
        assertTrue(shadowOf(page).isTaskMovedToBack());
    }

    @Test
    public void aTouchOnAHomeLabelThatTheGridCancelsLeavesItsIconUnpressed() {
        HomeActivity home = launchHome();
        TextView label = waitForText(home, "Turbos");
        // The icon is looked up in the label's parent, the same grid item.
        View icon = ((View) label.getParent()).findViewById(R.activity_home_grid_item.icon);
        long now = SystemClock.uptimeMillis();
        // A down at (1, 1) on the label presses the icon beside it; a cancel, as sent when the
        // grid takes the gesture, has to clear that press again.
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(icon.isPressed());
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertFalse(icon.isPressed());
    }

    private Activity openInformation(HomeActivity home) {
        click(home, "Information");
        return next(home);
    }

    private static RoboMenu menuOf(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void assertHomeStarted() {
        // getNextStartedActivity takes the next queued start, so each call uses up one intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP reuses a running HomeActivity and clears the screens above it
        // rather than stacking a new Home.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
