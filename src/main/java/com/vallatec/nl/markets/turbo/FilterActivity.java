/*
 * Edits a FilterState for the calling turbo overview and returns it as the result. The state comes
 * from the intent, or from the map kept across a configuration change, and the list adapter saves
 * to and restores from that same map. Tapping one of the first three rows opens
 * FilterSelectActivity for category, underlying or long/short type. Its result replaces that one
 * part of the state and refreshes the list. The ok button returns the whole state with RESULT_OK
 * under the FilterState class string key.
 */
package com.vallatec.nl.markets.turbo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallatec.nl.markets.turbo.ui.components.LoadingListView;
import com.vallatec.nl.markets.turbo.ui.components.TopBarOneButton;
import com.vallatec.nl.markets.turbo.ui.filter.FilterMainAdapter;
import com.vallatec.nl.markets.turbo.ui.menu.MainMenu;
import com.vallatec.nl.markets.turbo.util.FilterState;

import java.util.HashMap;

import nl.obvorix.framework.app.Activity;
import nl.obvorix.framework.app.ActivityTransitionManager;

public class FilterActivity extends Activity implements AdapterView.OnItemClickListener {

    public static final int REQUEST_CODE_FILTER = 1;
    private FilterState filterState;
    private FilterMainAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only when the activity is recreated after a configuration change. It then holds
        // the map built in onRetainNonConfigurationInstance, with the state under "filterState"
        // plus the adapter's own entries.
        HashMap<String, Object> savedValues = (HashMap<String, Object>) getLastNonConfigurationInstance();
        setContentView(R.layout.activity_filter);
        if (savedValues != null) {
            filterState = (FilterState) savedValues.get("filterState");
        } else {
            Bundle extras = getIntent().getExtras();
            // The caller must supply the state under the FilterState class string, as
            // ActiveTurbosActivity does.
            filterState = (FilterState) extras.getSerializable(FilterState.class.toString());
        }
        TopBarOneButton topBar = (TopBarOneButton) findViewById(R.activity_filter.top);
        topBar.setTitle(R.string.activity_filter_title);
        topBar.getButtonOne().setImageResource(R.drawable.icon_ok);
        LoadingListView listView = (LoadingListView) findViewById(R.activity_filter.filters);
        ((ListView) listView.getRawAdapterView()).setOnItemClickListener(this);
        adapter = new FilterMainAdapter(this, filterState);
        // Receives the same map the adapter filled in onRetainNonConfigurationInstance, or null on
        // a fresh start.
        adapter.onLoadNonConfigurationChangeObjects(savedValues);
        if (savedValues == null) {
            // The reset row is created only on a fresh start. After a configuration change the
            // adapter has been handed the saved map instead.
            adapter.createFixedItem(adapter.TYPE_FILTER_RESET);
        }
        listView.setAdapter(adapter);
        // add listeners
        topBar.getButtonOne().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                doFilter();
            }
        });
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The map holds the same FilterState object, so edits made since the activity started
        // survive the configuration change.
        HashMap<String, Object> savedValues = new HashMap<String, Object>();
        adapter.onSaveNonConfigurationChangeObjects(savedValues);
        savedValues.put("filterState", filterState);
        return savedValues;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MainMenu mainMenu = new MainMenu();
        mainMenu.loadMainMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void doFilter() {
        Intent intent = new Intent();
        // Returns the edited state to the caller. ActiveTurbosActivity forwards such results to
        // its overview fragment.
        intent.putExtra(FilterState.class.toString(), filterState);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra(FilterState.class.toString(), filterState);
        // rows 1..3 open the category, underlying and type selection
        switch (position + 1) {
            case 1:
                ActivityTransitionManager.getInstance().startActivityForResult(this, FilterSelectActivity.class, intent,
                        FilterSelectActivity.REQUEST_CODE_FILTER_CATEGORY);
                break;
            case 2:
                ActivityTransitionManager.getInstance().startActivityForResult(this, FilterSelectActivity.class, intent,
                        FilterSelectActivity.REQUEST_CODE_FILTER_UNDERLYING);
                break;
            case 3:
                ActivityTransitionManager.getInstance().startActivityForResult(this, FilterSelectActivity.class, intent,
                        FilterSelectActivity.REQUEST_CODE_FILTER_LONG_SHORT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the part that matches the request code is cleared before the combine, so that part
        // is rebuilt from newState. The other parts keep their current values and are combined
        // with newState as they are.
        FilterState newState = (FilterState) data.getExtras().getSerializable(FilterState.class.toString());
        if (requestCode == FilterSelectActivity.REQUEST_CODE_FILTER_CATEGORY) {
            filterState.getCategories().clear();
        } else if (requestCode == FilterSelectActivity.REQUEST_CODE_FILTER_LONG_SHORT) {
            filterState.getTypes().clear();
        } else if (requestCode == FilterSelectActivity.REQUEST_CODE_FILTER_UNDERLYING) {
            filterState.getUnderlying().clear();
        }
        filterState.combine(newState);
        // Runs after combine, so the adapter resets against the updated state.
        adapter.reset(true);
    }
}
