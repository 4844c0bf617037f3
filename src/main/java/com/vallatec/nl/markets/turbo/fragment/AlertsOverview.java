/*
 * Lists the user's alerts in a retained fragment and opens a turbo's detail screen when an alert
 * row is tapped. The adapter is created lazily by getAdapter and reused across view recreation. On
 * the first view creation a change listener wrapping the adapter is registered under the "alert"
 * key and removed in onDestroy. While the fragment is paused the listener caches events, and on
 * resume caching stops, so alert changes made on other screens are held rather than pushed to a
 * hidden list.
 */
package com.vallatec.nl.markets.turbo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.ui.TurboRelatedAdapter;
import com.vallatec.nl.markets.turbo.ui.alerts.AlertItemAdapter;
import com.vallatec.nl.markets.turbo.util.ActivityStarter;

import java.util.Map;

import nl.obvorix.framework.app.fragments.Fragment;
import nl.obvorix.framework.database.AbstractDatabaseDataChangeListener;
import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.widget.adapter.DatabaseAbstractLoadingAdapterChangeListener;
import nl.obvorix.framework.widget.list.AdapterViewWrapper;

public class AlertsOverview extends Fragment implements AdapterView.OnItemClickListener {

    private TurboRelatedAdapter<AlertModel> adapter;

    /** The list view */
    private AdapterViewWrapper listView;
    private Map<String, Object> savedValues;
    /** Change listener for the alerts */
    private AbstractDatabaseDataChangeListener changeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alerts_overview, container, false);

        // Create the list adapter and set it:
        listView = (AdapterViewWrapper) rootView.findViewById(R.fragment_alerts_overview.list);
        // getAdapter runs after listView is assigned, so an adapter created here receives the
        // current list wrapper.
        listView.setAdapter(getAdapter());
        listView.getAdapterView().setOnItemClickListener(this);

        // Update list when alerts are changing
        if (changeListener == null) {
            Database.addDatabaseDataChangeListener("alert", changeListener = new DatabaseAbstractLoadingAdapterChangeListener(getAdapter()));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Database.removeDatabaseDataChangeListener("alert", changeListener);
    }

    @Override
    public void onResume() {
        if (changeListener != null) {
            changeListener.stopCachingEvents();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (changeListener != null) {
            changeListener.startCachingEvents();
        }
        super.onPause();
    }

    /**
     * Get an adapter instance. It is retained with the fragment and outlives the activity, so it
     * gets the application context.
     * 
     * @return
     */
    public TurboRelatedAdapter<AlertModel> getAdapter() {
        if (adapter == null) {
            adapter = new AlertItemAdapter(listView, getActivity().getApplicationContext());
        }
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!adapter.isLoading()) {
            Object obj = parent.getItemAtPosition(position);
            if (obj instanceof AlertModel) {
                AlertModel alertItem = (AlertModel) obj;
                // The second argument is 1 here while the turbo list passes 0; what it selects is
                // decided inside ActivityStarter.
                ActivityStarter.startTurboDetail(alertItem.getTurbo(), 1);
            }
        }
    }
}
