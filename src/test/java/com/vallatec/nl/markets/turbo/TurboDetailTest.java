/*
 * Tests the turbo detail screen. It is opened from a row of the active list and switched between
 * its Info, Alert and Portfolio tabs, with the top-bar title following the tab. It is also started
 * directly with a "TURBO_ISIN" extra: once for an ISIN it must fetch, once for an unknown ISIN
 * that must lead to a failure dialog, and once for an ended turbo whose pause and resume must
 * leave TurboUpdater's task map the same size.
 */
package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.util.TurboUpdater;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The detail screen: opened from a list row on its info tab, its tabs, and opened by ISIN. */
public class TurboDetailTest extends AppTestBase {

    /**
     * Home is launched first so that the app is set up. The detail activity is then built from the
     * intent, and Robolectric's setup() takes it through create, start and resume.
     */
    private TurboDetailActivity openByIsin(String isin) {
        launchHome();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurboDetailActivity.class).putExtra("TURBO_ISIN", isin);
        return Robolectric.buildActivity(TurboDetailActivity.class, intent).setup().get();
    }

    private static String title(TurboDetailActivity detail) {
        // The top bar's title shows the name of the tab that is open.
        return ((TextView) detail.findViewById(R.top_bar.title)).getText().toString();
    }

    @Test
    public void aRowOpensTheInfoTabAndTheTabsSwitch() {
        HomeActivity home = launchHome();
        click(home, "Turbos");
        ActiveTurbosActivity turbos = next(home);
        // Waits until all 9 active rows are loaded, so the position below is an index into the
        // complete list.
        waitFor(() -> TurbosTest.adapter(turbos).getList().size() == 9, 10000);
        int position = TurbosTest.isins(turbos).indexOf("NL00TEST0003");
        View row = TurbosTest.row(turbos, "NL00TEST0003");
        // The position is passed both as the position and as the row id.
        TurbosTest.list(turbos).performItemClick(row, position, position);

        TurboDetailActivity detail = next(turbos);
        // The Info tab opens first and shows the turbo's title and its formatted price.
        waitForText(detail, "Turbo Long DAX 21.500");
        waitForText(detail, "€ 21,800.00");
        assertEquals("Info", title(detail));
        click(detail, "Alert");
        waitForText(detail, "No alert is set for this turbo. Use NEW in the top bar to set one.");
        assertEquals("Alert", title(detail));
        click(detail, "Portfolio");
        waitForText(detail, "No transactions for this turbo yet. Use NEW in the top bar to record a buy or sell.");
        assertEquals("Portfolio", title(detail));
        // While Portfolio is open, the Info tab's price text is not on the screen. Switching back
        // to Info must bring it back.
        assertNull(findText(detail.getWindow().getDecorView(), "€ 21,800.00"));
        click(detail, "Info");
        waitForText(detail, "€ 21,800.00");
    }

    @Test
    public void anIsinNotStoredIsLookedUpOnTheServer() {
        // The detail screen is opened straight from this ISIN, without the list being loaded
        // first. Its title and price must still appear.
        TurboDetailActivity detail = openByIsin("NL00TEST0011");
        waitForText(detail, "Turbo Long AEX 900");
        waitForText(detail, "€ 0.08");
    }

    @Test
    public void anUnknownIsinGivesTheFailureDialogWhoseButtonClosesTheScreen() {
        TurboDetailActivity detail = openByIsin("NL00NOSUCH00");
        // Waits up to 10 s for the latest dialog to carry the failure text, because the lookup
        // finishes in the background.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The turbo could not be loaded.") != null, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Back"));
        findText(dialog.getWindow().getDecorView(), "Back").performClick();
        // The dialog's Back button must finish the detail activity itself, not just close the
        // dialog.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anEndedTurboGetsNoUpdateTaskAfterAPauseEither() throws Exception {
        TurboDetailActivity detail = openByIsin("NL00TEST0010");
        waitForText(detail, "Turbo Short Brent oil 80");
        // Reads TurboUpdater's private "tasks" map by reflection so that its size can be compared
        // before and after.
        Field tasks = TurboUpdater.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        Map<?, ?> updates = (Map<?, ?>) tasks.get(TurboUpdater.getInstance());
        int running = updates.size();
        pause(detail);
        resume(detail);
        // The same size after pause and resume means resuming registered no new update task for
        // this ended turbo.
        assertEquals(running, updates.size());
    }
}
