/*
 * UI tests drive the active turbos list through the filter screen and its choice lists, and check
 * the shown rows against the counts the stub server serves. Each test starts from openActive,
 * which goes Home, then Turbos, and waits until all nine active ISINs show. A test then opens a
 * filter row, picks a labelled choice, returns to the filter screen and confirms, and showsOnly
 * checks the list again. Choice labels carry counts such as "DAX (2)", and the tests assert how
 * these change as the other choices narrow them.
 */
package com.vallatec.nl.markets.turbo;

import static com.vallatec.nl.markets.turbo.TurbosTest.isins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.vallatec.nl.markets.turbo.ui.components.LoadingListView;

import org.junit.Test;

/** Filtering the active turbos by category, underlying and long/short against the server's counts. */
public class FilterTest extends AppTestBase {

    /**
     * The exact string form of isins(list) for the unfiltered list; showsOnly compares whole
     * strings, so the order, commas and spaces all have to match.
     */
    static final String ALL_ACTIVE = "[NL00TEST0001, NL00TEST0002, NL00TEST0003, NL00TEST0004, NL00TEST0005, NL00TEST0006, "
            + "NL00TEST0007, NL00TEST0008, NL00TEST0009]";

    ActiveTurbosActivity openActive() {
        HomeActivity home = launchHome();
        click(home, "Turbos");
        ActiveTurbosActivity list = next(home);
        showsOnly(list, ALL_ACTIVE);
        return list;
    }

    static void showsOnly(ActiveTurbosActivity list, String isins) {
        // The condition compares string forms, so the same ISINs in another order would not match;
        // 10000 is the limit handed to waitFor.
        waitFor(() -> isins(list).toString().equals(isins), 10000);
    }

    /** Opens a row of the filter screen, picks a choice and returns to the filter screen with it. */
    private void choose(FilterActivity filter, String row, String choice) {
        click(filter, row);
        Activity select = next(filter);
        click(select, choice);
        // Picking a choice has to close the select screen by itself before returnTo hands control
        // back to the filter screen.
        assertTrue(select.isFinishing());
        returnTo(filter, select);
    }

    @Test
    public void aChosenUnderlyingListsOnlyItsTurbosUntilTheHeadersDelete() {
        ActiveTurbosActivity list = openActive();
        tap(list, "icon_filter");
        FilterActivity filter = next(list);
        click(filter, "Underlying");
        Activity select = next(filter);
        waitForText(select, "AEX (2)");
        // Counted over the active statuses: the ended Brent oil turbo is not counted.
        waitForText(select, "Brent oil (1)");
        // The picked label must carry the count the server gives for DAX, here 2.
        click(select, "DAX (2)");
        returnTo(filter, select);
        waitForText(filter, "DAX");

        tap(filter, "icon_ok");
        returnTo(list, filter);
        // Only the two DAX turbos remain, which matches the DAX (2) count picked above.
        showsOnly(list, "[NL00TEST0003, NL00TEST0004]");
        waitForText(list, "DAX");

        // Deleting from the list's header drops the filter, so all nine come back and no DAX text
        // is left on screen.
        tap(list, "Delete");
        showsOnly(list, ALL_ACTIVE);
        assertNull(findText(list.getWindow().getDecorView(), "DAX"));
    }

    @Test
    public void eachChoiceNarrowsTheOthersCountsAndHidesEmptyUnderlyingsAndTheResetFooterClears() {
        ActiveTurbosActivity list = openActive();
        tap(list, "icon_filter");
        FilterActivity filter = next(list);
        // Category narrows first, so Long/Short then offers Short with 2, which is the short
        // turbos among the four indices.
        choose(filter, "Category", "Indices (4)");
        choose(filter, "Long/Short", "Short (2)");
        click(filter, "Underlying");
        Activity select = next(filter);
        waitForText(select, "AEX (1)");
        waitForText(select, "DAX (1)");
        // With Indices and Short chosen, AEX and DAX show 1 each; exactly four rows means
        // underlyings without a match are not listed.
        assertEquals(4, rows(select).getCount());
        tap(select, "Back");
        returnTo(filter, select);
        tap(filter, "icon_ok");
        returnTo(list, filter);
        // The two ISINs left are the short index turbos whose counts are shown above.
        showsOnly(list, "[NL00TEST0002, NL00TEST0004]");

        // The header's title opens the filter again, with the chosen category checked.
        click(list, "Indices, Short");
        FilterActivity again = next(list);
        click(again, "Category");
        select = next(again);
        waitForText(select, "Indices (2)");
        // Reopened from the header, the Category list shows the narrowed count and expects row
        // position 3 to be the checked one.
        assertEquals(3, rows(select).getCheckedItemPosition());
        tap(select, "Back");
        returnTo(again, select);

        click(again, "Reset filters");
        // Reset clears the chosen values on the filter screen, so the wait ends once no Indices
        // text is left.
        waitFor(() -> findText(again.getWindow().getDecorView(), "Indices") == null, 5000);
        tap(again, "icon_ok");
        returnTo(list, again);
        showsOnly(list, ALL_ACTIVE);
        // After the reset the list has no header with a Delete button.
        assertNull(findText(list.getWindow().getDecorView(), "Delete"));
    }

    @Test
    public void aChoiceListTheServerDoesNotAnswerEndsWithTheEmptyRow() {
        ActiveTurbosActivity list = openActive();
        tap(list, "icon_filter");
        FilterActivity filter = next(list);
        // The server is stopped only after the filter screen is open, so the choice list's own
        // request is the one that fails.
        server.stop();
        click(filter, "Category");
        Activity select = next(filter);
        waitForText(select, "No filters found");
        // The loading row must be replaced by the empty row, not shown together with it.
        assertNull(findText(select.getWindow().getDecorView(), "Loading filters…"));
    }

    @Test
    public void aTapOnTheTitleKeepsTheChosenCategory() {
        ActiveTurbosActivity list = openActive();
        tap(list, "icon_filter");
        FilterActivity filter = next(list);
        choose(filter, "Category", "Indices (4)");
        click(filter, "Category");
        Activity select = next(filter);
        waitForText(select, "Indices (4)");
        // Tapping the Make a choice row and then leaving with Back must not drop the category that
        // was picked earlier.
        click(select, "Make a choice");
        tap(select, "Back");
        returnTo(filter, select);
        waitForText(filter, "Indices");
    }

    private static ListView rows(Activity select) {
        // LoadingListView wraps the real list, and getRawAdapterView gives the ListView whose row
        // count and checked position the tests read.
        return (ListView) ((LoadingListView) select.findViewById(R.activity_filter_select.filters)).getRawAdapterView();
    }
}
