/*
 * Checks the pages that the home screen's content buttons open: each test clicks a button, builds
 * the web-view screen it started, and returns the data that screen loaded.
 */
package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

public class ContentPagesTest extends AppTestBase {

    private String shownPage(HomeActivity home, String button) {
        click(home, button);
        WebviewActivity page = next(home);
        waitForText(page, button);
        WebView webview = (WebView) page.findViewById(R.activity_webview.webview);
        // The spinner is checked only after data has loaded, so a page that is still loading
        // cannot pass.
        waitFor(() -> shadowOf(webview).getLastLoadData() != null, 10000);
        assertEquals(View.GONE, page.findViewById(R.activity_webview.spinner_container).getVisibility());
        return shadowOf(webview).getLastLoadData().data;
    }

    @Test
    public void informationShowsTheServersPage294() {
        assertTrue(shownPage(launchHome(), "Information").contains("<h2>Informatie</h2>"));
    }

    @Test
    public void contactWithoutAPageOnTheServerShowsThatNoneIsAvailable() throws Exception {
        // Drops one entry from the served content, which leaves Contact without a page.
        serveEditedData(data -> data.getJSONObject("content").remove("295"));
        assertEquals("This page is not available at the moment.", shownPage(launchHome(), "Contact"));
    }
}
