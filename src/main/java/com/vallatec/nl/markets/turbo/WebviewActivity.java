/*
 * Opens a content page in a web view. onCreate binds the layout's views to the annotated fields,
 * sets the top bar title from the intent and asks the content service for the page's HTML with a
 * callback. The callback swaps an empty answer for a fixed message, hides the spinner container
 * and loads the HTML, so the spinner stays visible until the service answers.
 */
package com.vallatec.nl.markets.turbo;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.vallatec.nl.markets.turbo.ui.components.TopBar;
import com.vallatec.nl.markets.turbo.ui.menu.MainMenu;
import com.vallatec.nl.markets.turbo.util.service.content.ContentServiceHelper;

import nl.obvorix.framework.app.Activity;
import nl.obvorix.framework.threading.GenericCallbackAdapter;
import nl.obvorix.framework.util.StringUtils;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

/**
 * Shows a content page of the service: the extra "string_resource" is the title, "page_id" the
 * page. A spinner shows while the page loads.
 */
public class WebviewActivity extends Activity {

    public static final String EXTRA_STRING_RESOURCE = "string_resource";
    public static final String EXTRA_PAGE_ID = "page_id";

    @MapTo(R.activity_webview.top)
    private TopBar top;
    @MapTo(R.activity_webview.webview)
    private WebView webview;
    @MapTo(R.activity_webview.spinner_container)
    private LinearLayout spinnerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must follow setContentView, because the @MapTo fields stay null until the layout's views
        // exist.
        ViewMapper.populate(this);

        // Without the extra the title falls back to the app name; the page id below falls back to
        // 0.
        top.setTitle(getIntent().getIntExtra(EXTRA_STRING_RESOURCE, R.string.app_name));
        ContentServiceHelper.getHtmlForPageId(getIntent().getIntExtra(EXTRA_PAGE_ID, 0), new GenericCallbackAdapter<String>() {
            @Override
            public void executeCallback(String html) {
                // An empty answer still gives the user a page, the no_html_available text, rather
                // than a blank view.
                if (StringUtils.isEmpty(html)) {
                    html = getString(R.string.no_html_available);
                }
                spinnerContainer.setVisibility(View.GONE);
                webview.loadData(html, "text/html", "utf-8");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A new MainMenu fills the menu on each call.
        MainMenu mainMenu = new MainMenu();
        mainMenu.loadMainMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }
}
