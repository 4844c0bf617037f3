/*
 * Shows one news item from a list passed in the intent: title, date, HTML body in a WebView and a
 * large picture loaded through the cache manager. Previous and next buttons in the top bar step
 * through the list. On a fresh start a background-manager task reads the list and starting
 * position from the intent's "data" ParcelableBundle, and its post-execute callback sets the
 * position and shows the item. setPosition keeps the buttons' enabled state in line with the
 * position, and goToNewsItem renders newsItems at that position. The list and position are
 * retained across configuration changes.
 */
package com.vallatec.nl.markets.turbo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.models.NewsModel;
import com.vallatec.nl.markets.turbo.ui.menu.MainMenu;
import com.vallatec.nl.markets.turbo.ui.news.NewsDetailTopBar;

import java.util.HashMap;
import java.util.Vector;

import nl.obvorix.framework.app.Activity;
import nl.obvorix.framework.cache.ILazyLoadListener;
import nl.obvorix.framework.cache.ILazyObjectContainer;
import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.os.ParcelableBundle;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.CollectionUtils;

public class NewsDetailActivity extends Activity implements ILazyLoadListener, View.OnClickListener {

    /**
     * The same key is used in the intent bundle, the runnable response and the retained map.
     */
    public static final String RESP_PARAM_POSITION = "position";

    private Vector<NewsModel> newsItems;
    private int position;

    private NewsDetailTopBar topBar;
    private TextView title;
    private TextView date;
    private ImageView no_image;
    private ImageView image;
    private WebView html;

    private NewsModel activeNewsItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        @SuppressWarnings("unchecked")
        HashMap<String, Object> savedValues = (HashMap<String, Object>) getLastNonConfigurationInstance();

        setContentView(R.layout.activity_news_detail);

        topBar = (NewsDetailTopBar) findViewById(R.activity_news_detail.top);
        topBar.setTitle(R.string.activity_news_detail_title);
        topBar.getButtonOne().setOnClickListener(this);
        topBar.getButtonTwo().setOnClickListener(this);

        title = (TextView) findViewById(R.activity_news_detail.detail_title);
        title.setTypeface(TypeFaceManager.getTypeFace(this, "HELVLTSB.TTF"));
        date = (TextView) findViewById(R.activity_news_detail.date);
        date.setTypeface(TypeFaceManager.getTypeFace(this, "HELVLTSR.TTF"));
        no_image = (ImageView) findViewById(R.activity_news_detail.no_image);
        image = (ImageView) findViewById(R.activity_news_detail.image);
        html = (WebView) findViewById(R.activity_news_detail.html);

        Intent intent = getIntent();

        // Both buttons start disabled, so taps cannot change the position before newsItems is set.
        topBar.getButtonOne().setEnabled(false);
        topBar.getButtonTwo().setEnabled(false);

        // A configuration change before the task set the list retains none, so the intent is
        // parsed again.
        if (savedValues == null || savedValues.get("newsItems") == null) {
            // args[0] is the intent. runCode assigns newsItems and passes the starting position on
            // through the response, and onCustomRunnablePostExecute then applies it and shows the
            // item.
            Application.getBackgroundManager().addTask(new CustomRunnable(intent, position) {
                @Override
                public void runCode() {
                    Intent intent = (Intent) args[0];
                    ParcelableBundle data = (ParcelableBundle) intent.getParcelableExtra("data");
                    newsItems = (Vector<NewsModel>) data.get("newsItems");
                    addResponseData(RESP_PARAM_POSITION, data.get(RESP_PARAM_POSITION));
                }

                public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                    setPosition((Integer) response.get(RESP_PARAM_POSITION));
                    goToNewsItem(position);
                }
            });
        } else {
            // A retained list skips the intent parsing and is shown right away.
            newsItems = (Vector<NewsModel>) savedValues.get("newsItems");
            setPosition((Integer) savedValues.get(RESP_PARAM_POSITION));
            goToNewsItem(position);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        HashMap<String, Object> savedValues = new HashMap<String, Object>();
        savedValues.put(RESP_PARAM_POSITION, position);
        savedValues.put("newsItems", newsItems);
        return savedValues;
    }

    private void goToNewsItem(int position) {
        // A null or empty list leaves the views untouched. Otherwise position must lie between 0
        // and size minus 1, or Vector.get throws.
        if (!CollectionUtils.isEmpty(newsItems)) {
            activeNewsItem = newsItems.get(position);
            title.setText(activeNewsItem.getTitle());
            date.setText(activeNewsItem.getDate());
            // History and cache are cleared so the previous item's page does not carry over into
            // the new one.
            html.clearHistory();
            html.clearCache(true);

            html.loadData(activeNewsItem.getHtml(), "text/html", "utf-8");
            html.reload();
            html.refreshDrawableState();
            html.requestLayout();
            html.invalidate();
            html.loadData(activeNewsItem.getHtml(), "text/html", "utf-8");

            // async loading of image (it will be shown when it is ready)
            Application.getCacheManager().loadObject(activeNewsItem, "large_pictures", this);
            // Shows the photo that is already cached, or the placeholder right away. When the
            // cache manager finishes, notifyLazyObjectLoaded calls this again.
            setDetailImage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MainMenu appMenu = new MainMenu();
        appMenu.loadMainMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void notifyLazyObjectLoaded(ILazyObjectContainer lazyObjectContainer) {
        // Only an object equal to the item on screen updates the image, so a late picture for an
        // item the user has already moved past is ignored.
        if (activeNewsItem != null && activeNewsItem.equals(lazyObjectContainer)) {
            setDetailImage();
        }
    }

    private void setDetailImage() {
        // Without a large photo, the no_image placeholder is shown in place of the image.
        if (activeNewsItem.getPhotoLarge() != null) {
            image.setImageDrawable(activeNewsItem.getPhotoLarge());
            no_image.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        } else {
            no_image.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Button one moves back and button two moves forward. The position changes before
        // goToNewsItem, so the tracked title belongs to the new item: from position 3, next shows
        // item 4 and sends item 4's title.
        if (v == topBar.getButtonOne()) {
            setPosition(position - 1);
        } else if (v == topBar.getButtonTwo()) {
            setPosition(position + 1);
        }
        goToNewsItem(position);

        if (v == topBar.getButtonOne()) {
            Application.getGoogleAnalyticsHelper().trackEvent("News detail previous pressed", activeNewsItem.getTitle());
        } else if (v == topBar.getButtonTwo()) {
            Application.getGoogleAnalyticsHelper().trackEvent("News detail next pressed", activeNewsItem.getTitle());
        }
    }

    /**
     * Needs newsItems to be set. With 5 items, position 0 disables previous and position 4
     * disables next; with 1 item both are disabled.
     */
    private void setPosition(int position) {
        this.position = position;

        if (this.position == 0) {
            topBar.getButtonOne().setEnabled(false);
        } else {
            topBar.getButtonOne().setEnabled(true);
        }

        if (this.position == newsItems.size() - 1) {
            topBar.getButtonTwo().setEnabled(false);
        } else {
            topBar.getButtonTwo().setEnabled(true);
        }
    }
}
