/*
 * Robolectric tests of the Dutch news screens, which cover the overview list filled from the stub
 * server, its thumbnails, the detail page with its previous and next buttons, a refresh that
 * returns no news, and a detail screen recreated while background workers are held. openNews goes
 * Home, then News, and waits for the first served headline. Storage is marked mounted before each
 * test. One test runs under the en locale to check that Home offers no News.
 */
package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.models.NewsModel;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** News shows on Home only in Dutch, so these run with the nl locale. */
@Config(qualifiers = "nl")
public class NewsTest extends AppTestBase {

    /** RefreshMenu's item id. */
    static final int MENU_REFRESH = 101;

    /** As on a device with its storage mounted, so the images also go through the file cache. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private NewsOverviewActivity openNews() {
        HomeActivity home = launchHome();
        click(home, "News");
        NewsOverviewActivity overview = next(home);
        waitForText(overview, "AEX sluit week hoger af");
        return overview;
    }

    @Test
    public void newsListsTheServersItemsAndTheDetailPagesThroughThem() {
        NewsOverviewActivity overview = openNews();
        ListView list = (ListView) overview.findViewById(R.id.framework_loading_adapter_view_adapter_view);
        // The item's date appears in the list in its day.month.year display form.
        assertNotNull(findText(list, "12.12.2026"));
        assertNotNull(findText(list, "Goud noteert dicht bij recordstand"));
        // The third row's description is shown whole, including the ampersand.
        TextView description = (TextView) list.getChildAt(2).findViewById(R.view_news_overview_list_item.description);
        assertEquals("Nieuwe Long- en Short-turbo's op Brent olie & de DAX-index.", description.getText().toString());
        NewsModel first = (NewsModel) list.getItemAtPosition(0);
        // The thumbnail arrives in the background; the test first waits until the model holds it,
        // then idles so the row is bound again before the drawables are compared.
        waitFor(() -> first.getPhotoSmall() != null, 10000);
        idle();
        ImageView thumbnail = (ImageView) list.getChildAt(0).findViewById(R.view_news_overview_list_item.image);
        // The row's ImageView must show the drawable held by the first model.
        assertEquals(first.getPhotoSmall(), thumbnail.getDrawable());

        click(overview, "AEX sluit week hoger af");
        NewsDetailActivity detail = next(overview);
        TextView title = (TextView) detail.findViewById(R.activity_news_detail.detail_title);
        // The detail title is filled after the screen opens, so it is waited for.
        waitFor(() -> "AEX sluit week hoger af".equals(title.getText().toString()), 10000);
        assertEquals("12.12.2026", ((TextView) detail.findViewById(R.activity_news_detail.date)).getText().toString());
        WebView html = (WebView) detail.findViewById(R.activity_news_detail.html);
        // The HTML body goes through loadData, and the shadow keeps the last data loaded.
        assertTrue(shadowOf(html).getLastLoadData().data.contains("Turbo Long AEX"));
        View image = detail.findViewById(R.activity_news_detail.image);
        // The image is shown only once it has loaded, and the no-image placeholder is then hidden.
        waitFor(() -> image.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, detail.findViewById(R.activity_news_detail.no_image).getVisibility());

        ImageButton previous = (ImageButton) detail.findViewById(R.top_bar.button_one);
        ImageButton next = (ImageButton) detail.findViewById(R.top_bar.button_two);
        // Three items are served: previous is off on the first, two nexts reach the last and turn
        // next off, and one previous back to the middle turns both on.
        assertFalse(previous.isEnabled());
        next.performClick();
        next.performClick();
        assertEquals("Nieuwe turbo's op Brent olie & DAX", title.getText().toString());
        assertFalse(next.isEnabled());
        previous.performClick();
        assertEquals("Goud noteert dicht bij recordstand", title.getText().toString());
        assertTrue(previous.isEnabled() && next.isEnabled());
    }

    @Test
    @Config(qualifiers = "en")
    public void homeOffersNoNewsInOtherLanguages() {
        HomeActivity home = launchHome();
        waitForText(home, "Turbos");
        assertNull(findText(home.getWindow().getDecorView(), "News"));
    }

    @Test
    public void refreshFetchesTheNewsAgainAndShowsWhenThereIsNone() throws Exception {
        NewsOverviewActivity overview = openNews();
        // Every later fetch gets an empty news array instead of the served items.
        serveEditedData(data -> data.put("news", new JSONArray()));
        // The menu key's path: the item's own click listener handles Refresh.
        assertTrue(overview.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, MENU_REFRESH, 0));
        // The empty row takes the place of the old items, so none of the earlier headlines remain.
        waitForText(overview, "No news found");
        assertNull(findText(overview.getWindow().getDecorView(), "AEX sluit week hoger af"));
    }

    @Test
    public void aDetailTurnedBeforeItsItemsAreReadShowsTheTappedItem() throws Exception {
        NewsOverviewActivity overview = openNews();
        click(overview, "Goud noteert dicht bij recordstand");
        // As on a slow device: the background workers are still busy when the screen turns.
        CountDownLatch busy = holdWorkers();
        ActivityController<NewsDetailActivity> controller;
        try {
            controller = nextController(overview);
            controller.recreate();
        } finally {
            busy.countDown();
        }
        TextView title = (TextView) controller.get().findViewById(R.activity_news_detail.detail_title);
        // After the recreate the detail must show the item that was tapped, the second one, and
        // not the first in the list.
        waitFor(() -> "Goud noteert dicht bij recordstand".equals(title.getText().toString()), 10000);
    }
}
