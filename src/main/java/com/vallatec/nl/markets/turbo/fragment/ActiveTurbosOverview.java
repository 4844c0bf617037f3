/*
 * Shows a list of turbos in a retained fragment whose adapter, built once by createNewAdapter,
 * lives through view recreation and drives live price updates. onCreateView creates the filter
 * state and adapter on first use and routes the list's item clicks back to this fragment. onResume
 * and onPause start and stop the adapter's updates and switch its foreground state, so the adapter
 * has to exist before onResume runs. A filter returned through onActivityResult, or a refresh from
 * the menu, resets the adapter and adds a filter header row when the filter is active. Tapping a
 * loaded turbo logs an analytics event and opens its detail screen.
 */
package com.vallatec.nl.markets.turbo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.TurboRelatedAdapter;
import com.vallatec.nl.markets.turbo.ui.menu.RefreshMenu;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboActiveAdapter;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboBaseAdapter;
import com.vallatec.nl.markets.turbo.util.ActivityStarter;
import com.vallatec.nl.markets.turbo.util.FilterState;

import java.io.Serializable;
import java.util.Map;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.app.fragments.Fragment;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

public class ActiveTurbosOverview extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Typed as the shared base, but addFilterHeaderView, onResume and onPause cast it to
     * TurboBaseAdapter, so any adapter set by createNewAdapter has to be a TurboBaseAdapter or
     * those casts throw.
     */
    protected TurboRelatedAdapter<TurboModel> adapter;

    /** The list view */
    protected AdapterViewWrapper listView;
    protected Map<String, Object> savedValues;
    /**
     * Handed to the adapter when it is created; onActivityResult changes this same object through
     * reset and combine instead of replacing it, so any holder of the reference sees the new
     * criteria.
     */
    protected FilterState filterState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Retaining the instance keeps adapter and filterState across configuration changes, which
        // is what lets onCreateView find them non-null and reuse them.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_turbos_overview, container, false);
        // Built lazily here rather than in onCreate; because the instance is retained, it is
        // created once and kept across view recreation, and it must exist before createNewAdapter
        // passes it on.
        if (filterState == null) {
            filterState = new FilterState();
        }
        // Create the list adapter and set it:
        listView = (AdapterViewWrapper) rootView.findViewById(R.fragment_turbos_overview.list);
        // Only the first view creation builds an adapter; later ones reuse the retained adapter so
        // its loaded data and filter stay in place, and hand it the scroll events of the new list.
        if (adapter == null) {
            createNewAdapter();
        } else {
            listView.addOnScrollListener(adapter);
        }
        listView.setAdapter(adapter);
        listView.getAdapterView().setOnItemClickListener(this);

        return rootView;
    }

    /**
     * Called after listView is assigned, so the adapter receives the current list wrapper. The
     * retained adapter outlives the activity, so it gets the application context.
     */
    protected void createNewAdapter() {
        adapter = new TurboActiveAdapter(listView, getActivity().getApplicationContext(), filterState);
    }

    protected void addFilterHeaderView() {
        // Only an active filter gets a fixed header item; it is called right after adapter.reset,
        // so the header is added again to the freshly cleared list.
        if (filterState.isActive()) {
            adapter.createFixedItem(((TurboBaseAdapter) adapter).TYPE_FILTER_HEADER);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps are ignored while the adapter is loading, and rows that are not TurboModel items,
        // such as a fixed header, open nothing.
        if (!adapter.isLoading()) {
            Object obj = parent.getItemAtPosition(position);
            if (obj instanceof TurboModel) {
                TurboModel turbo = (TurboModel) obj;
                Application.getGoogleAnalyticsHelper().trackEvent("Turbo clicked", turbo.getIsin());
                // The second argument is 0 here while the alerts list passes 1; what it selects is
                // decided inside ActivityStarter.
                ActivityStarter.startTurboDetail(turbo, 0);
            }
        }
    }

    @Override
    public void onResume() {
        // Updating resumes before the refresh and the immediate update so the list shows current
        // data as soon as it is visible; onPause undoes both the updating and the foreground
        // state.
        adapter.resumeUpdating();
        adapter.notifyDataSetChanged();
        adapter.updateNow();
        ((TurboBaseAdapter) adapter).movedToForeground();
        super.onResume();
    }

    @Override
    public void onPause() {
        adapter.stopUpdating();
        ((TurboBaseAdapter) adapter).movedToBackground();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The filter comes back in the extras under the FilterState class name as key; a result
        // without that key leaves the current filter and list untouched.
        if (data != null && data.getExtras().containsKey(FilterState.class.toString())) {
            Serializable obj = data.getExtras().getSerializable(FilterState.class.toString());
            if (obj != null) {
                FilterState fs = (FilterState) obj;

                if (fs != null) {
                    // Resetting then combining swaps the old criteria for the returned ones while
                    // keeping the same FilterState object; the adapter is then reset so the list
                    // reloads under the new filter.
                    filterState.reset();
                    filterState.combine(fs);
                    adapter.reset(false);
                    addFilterHeaderView();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        RefreshMenu appMenu = new RefreshMenu();
        appMenu.setOnRefreshListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A refresh runs the same reset-and-header steps as a returned filter, keeping the
                // current criteria.
                adapter.reset(false);
                addFilterHeaderView();
                return true;
            }
        });
        appMenu.loadMainMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public FilterState getFilterState() {
        return filterState;
    }
}
