/*
 * Checks where launching the app leads. On a first launch it opens DisclaimerActivity, and its
 * Next button leads to HomeActivity with five named tiles. When the accepted flag has been saved
 * before launch, the app opens HomeActivity directly.
 */
package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsTheDisclaimerAndAcceptingItLeadsHome() {
        Activity first = launch();
        assertTrue(first instanceof DisclaimerActivity);
        waitForText(first, "Disclaimer");

        click(first, "Next");
        Activity home = next(first);
        assertTrue(home instanceof HomeActivity);
        for (String tile : new String[]{"Turbos", "Ended", "Favourites", "Alerts", "Portfolio"}) {
            assertNotNull(tile, waitForText(home, tile));
        }
    }

    @Test
    public void aLaunchAfterAcceptingGoesStraightHome() {
        // The flag is committed before launch() so that it is already stored when the first
        // activity starts.
        Application.getGlobalSavedValuesEditor().putBoolean(DisclaimerActivity.DISCLAIMER_ACCEPTED, true).commit();
        assertTrue(launch() instanceof HomeActivity);
    }
}
