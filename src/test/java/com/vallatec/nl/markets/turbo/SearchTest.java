/*
 * Walks from home to the active turbo list and opens the search screen three times, each time in a
 * different way. After each search it checks which ISINs the list shows. The query "aex" narrows
 * the list to two turbos and shows the query on the list. A second query replaces the first rather
 * than adding to it. An emptied query brings back every active turbo.
 */
package com.vallatec.nl.markets.turbo;

import static com.vallatec.nl.markets.turbo.FilterTest.ALL_ACTIVE;
import static com.vallatec.nl.markets.turbo.FilterTest.showsOnly;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;

/** Searching the active turbos by title or ISIN. */
public class SearchTest extends AppTestBase {

    @Test
    public void aQueryListsTheTurbosWhoseTitleOrIsinMatchesAndAnEmptyOneAllAgain() {
        HomeActivity home = launchHome();
        click(home, "Turbos");
        ActiveTurbosActivity list = next(home);
        showsOnly(list, ALL_ACTIVE);

        // First way in: the search icon in the list's top bar.
        tap(list, "icon_search");
        SearchActivity search = next(list);
        query(search).setText("aex");
        search.findViewById(R.activity_search.search).performClick();
        returnTo(list, search);
        // The ended AEX turbo stays out.
        showsOnly(list, "[NL00TEST0001, NL00TEST0002]");
        // After the search, the list shows the query it is filtered by, in quotes.
        waitForText(list, "\"aex\"");

        // The search key opens the search too; a new query replaces the last one.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        SearchActivity second = next(list);
        // The query is lower case but still matches the ISIN NL00TEST0008, so the match ignores
        // case.
        query(second).setText("test0008");
        tap(second, "icon_ok");
        returnTo(list, second);
        showsOnly(list, "[NL00TEST0008]");

        tap(list, "icon_search");
        SearchActivity third = next(list);
        query(third).setText("gold");
        // Delete empties the field, as the next assertion checks, before the search key sends the
        // empty query.
        tap(third, "Delete");
        assertEquals("", query(third).getText().toString());
        third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        returnTo(list, third);
        showsOnly(list, ALL_ACTIVE);
        // Once the empty query is back on the list, no "Delete" text may remain on the list's
        // window.
        assertNull(findText(list.getWindow().getDecorView(), "Delete"));
    }

    private static EditText query(SearchActivity search) {
        // Each of the three search screens is a new activity, so the field is looked up again on
        // each one.
        return (EditText) search.findViewById(R.activity_search.search_query);
    }
}
