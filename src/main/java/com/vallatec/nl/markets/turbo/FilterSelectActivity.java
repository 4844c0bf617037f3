/*
 * Lets the user pick an option from one of three filter groups (category, underlying or long/short
 * type) and hands the choice back to the caller as a new FilterState. The group is chosen by the
 * "requestCode" extra. onCreate copies that group's current selections from the incoming
 * FilterState into selectedOptions and gives the same map to FilterSelectAdapter, and item clicks
 * change that map. setResponseResult builds the result intent from the map. It runs when a
 * single-choice tap selects an option, after which the activity finishes, and when the back key is
 * pressed. Adapter contents and scroll position survive configuration changes through
 * onRetainNonConfigurationInstance.
 */
package com.vallatec.nl.markets.turbo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallatec.nl.markets.turbo.models.filter.CategoryModel;
import com.vallatec.nl.markets.turbo.models.filter.FilterModelBase;
import com.vallatec.nl.markets.turbo.models.filter.TypeModel;
import com.vallatec.nl.markets.turbo.models.filter.UnderlyingModel;
import com.vallatec.nl.markets.turbo.ui.components.LoadingListView;
import com.vallatec.nl.markets.turbo.ui.components.TopBar;
import com.vallatec.nl.markets.turbo.ui.filter.FilterSelectAdapter;
import com.vallatec.nl.markets.turbo.ui.menu.MainMenu;
import com.vallatec.nl.markets.turbo.util.FilterState;

import java.util.HashMap;

import nl.obvorix.framework.app.Activity;

public class FilterSelectActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The three codes choose the group being edited. setResponseResult also passes the code to
     * setResult as the result code, so the caller receives 0, 1 or 2.
     */
    public static final int REQUEST_CODE_FILTER_CATEGORY = 0;
    public static final int REQUEST_CODE_FILTER_UNDERLYING = 1;
    public static final int REQUEST_CODE_FILTER_LONG_SHORT = 2;

    private FilterSelectAdapter adapter;
    private int requestCode;
    private FilterState filterState;
    /**
     * Keyed by getUniqueIdentifier, so each option appears at most once. The adapter receives this
     * same map object in onCreate.
     */
    public HashMap<String, FilterModelBase> selectedOptions;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The caller must supply extras holding "requestCode" and a FilterState stored under
        // FilterState.class.toString(), which is "class " followed by the fully qualified name.
        requestCode = intent.getExtras().getInt("requestCode");
        filterState = (FilterState) intent.getExtras().getSerializable(FilterState.class.toString());

        // Non-null only when the activity is recreated after a configuration change, in which case
        // it is the map built by onRetainNonConfigurationInstance.
        @SuppressWarnings("unchecked")
        HashMap<String, Object> savedValues = (HashMap<String, Object>) getLastNonConfigurationInstance();

        setContentView(R.layout.activity_filter_select);

        selectedOptions = new HashMap<String, FilterModelBase>();

        TopBar topBar = (TopBar) findViewById(R.activity_filter_select.top);
        // A requestCode other than the three constants leaves the title unset and selectedOptions
        // empty.
        if (requestCode == REQUEST_CODE_FILTER_CATEGORY) {
            topBar.setTitle(R.string.activity_filter_category);
            for (FilterModelBase fm : filterState.getCategories()) {
                selectedOptions.put(fm.getUniqueIdentifier(), fm);
            }
        } else if (requestCode == REQUEST_CODE_FILTER_UNDERLYING) {
            topBar.setTitle(R.string.activity_filter_underlying);
            for (FilterModelBase fm : filterState.getUnderlying()) {
                selectedOptions.put(fm.getUniqueIdentifier(), fm);
            }
        } else if (requestCode == REQUEST_CODE_FILTER_LONG_SHORT) {
            topBar.setTitle(R.string.activity_filter_type);
            for (FilterModelBase fm : filterState.getTypes()) {
                selectedOptions.put(fm.getUniqueIdentifier(), fm);
            }
        }

        LoadingListView lv = (LoadingListView) findViewById(R.activity_filter_select.filters);
        adapter = new FilterSelectAdapter(lv.getAdapterView(), this, filterState, requestCode, selectedOptions);
        // Receives null on a fresh start and the retained map after a configuration change.
        adapter.onLoadNonConfigurationChangeObjects(savedValues);
        listView = (ListView) lv.getRawAdapterView();

        // The title and reset rows are created only on a fresh start. After a configuration change
        // the adapter relies on what onLoadNonConfigurationChangeObjects restored.
        if (savedValues == null) {
            adapter.createFixedItem(adapter.TYPE_FILTER_TITLE);
            adapter.createFixedItem(adapter.TYPE_FILTER_RESET);
        }

        lv.setAdapter(adapter);
        listView.setItemsCanFocus(false);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(this);
        listView.setOnItemSelectedListener(this);

        if (savedValues != null) {
            // Scrolls back to the first visible row that was stored as "adapterPosition". The
            // unboxing throws if that key is missing.
            listView.setSelection((Integer) savedValues.get("adapterPosition"));
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        HashMap<String, Object> savedValues = new HashMap<String, Object>();
        adapter.onSaveNonConfigurationChangeObjects(savedValues);
        savedValues.put("adapterPosition", listView.getFirstVisiblePosition());
        savedValues.put("filterState", filterState);
        return savedValues;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MainMenu appMenu = new MainMenu();
        appMenu.loadMainMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * On the back key the result is set before super handles the key, so the caller still receives
     * the current selection when the user leaves without tapping an option.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResponseResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setResponseResult() {
        // The new state carries over the search query and statuses but only the edited group. For
        // example, editing categories returns the categories from selectedOptions, while
        // underlying and types are left unset in fs.
        FilterState fs = new FilterState();
        fs.setSearchQuery(filterState.getSearchQuery());
        fs.setStatuses(filterState.getStatuses());
        Intent intent = new Intent();
        if (requestCode == REQUEST_CODE_FILTER_CATEGORY) {
            // Each cast assumes the map holds only the model type for this group. An entry of
            // another type would throw ClassCastException.
            for (FilterModelBase fm : selectedOptions.values()) {
                fs.addCategory((CategoryModel) fm);
            }
        } else if (requestCode == REQUEST_CODE_FILTER_UNDERLYING) {
            for (FilterModelBase fm : selectedOptions.values()) {
                fs.addUnderlyingModel((UnderlyingModel) fm);
            }
        } else if (requestCode == REQUEST_CODE_FILTER_LONG_SHORT) {
            for (FilterModelBase fm : selectedOptions.values()) {
                fs.addType((TypeModel) fm);
            }
        }
        intent.putExtra(FilterState.class.toString(), fs);
        setResult(requestCode, intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilterModelBase fm;
        // The choice mode is set to single in onCreate, so this branch runs; a tap on a row that
        // is not a filter option, such as the title or reset row, keeps the selection and does not
        // finish.
        if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
            Object obj = parent.getItemAtPosition(position);
            if (obj instanceof FilterModelBase) {
                fm = (FilterModelBase) obj;
                // Clearing first guarantees that a single-choice tap leaves exactly one entry.
                selectedOptions.clear();
                selectedOptions.put(fm.getUniqueIdentifier(), fm);
                setResponseResult();
                finish();
            }
        } else if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            Object obj = parent.getItemAtPosition(position);
            if (obj instanceof FilterModelBase) {
                fm = (FilterModelBase) obj;
                if (selectedOptions.containsKey(fm.getUniqueIdentifier())) {
                    selectedOptions.remove(fm.getUniqueIdentifier());
                } else {
                    selectedOptions.put(fm.getUniqueIdentifier(), fm);
                }
            }
        }
    }

    /**
     * Keyboard or focus selection has no effect, and only clicks change selectedOptions.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
