/*
 * Shows an alert detail fragment with a save button in the top bar. Tapping the button asks the
 * fragment to save, and the screen closes only when the callback reports success. ViewMapper fills
 * the fields from their MapTo annotations.
 */
package com.vallatec.nl.markets.turbo;

import android.os.Bundle;
import android.view.View;

import com.vallatec.nl.markets.turbo.fragment.AlertDetail;
import com.vallatec.nl.markets.turbo.ui.components.TopBarOneButton;

import nl.obvorix.framework.app.fragments.FragmentActivity;
import nl.obvorix.framework.threading.GenericCallbackAdapter;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public class AlertDetailActivity extends FragmentActivity implements View.OnClickListener {
    @MapTo(R.activity_alert_detail.topbar)
    private TopBarOneButton topBar;
    @MapTo(R.activity_alert_detail.detail_fragment)
    private AlertDetail alertDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_detail);
        // Must follow setContentView, because the mapped views and fragment exist only once the
        // layout is inflated.
        ViewMapper.populate(this);
        topBar.setTitle(R.string.activity_alert_detail_title);
        topBar.getButtonOne().setOnClickListener(this);
        topBar.getButtonOne().setImageResource(R.drawable.icon_save);
    }

    public void onClick(View view) {
        if (view == topBar.getButtonOne()) {
            alertDetail.save(new GenericCallbackAdapter<Boolean>() {
                public void executeCallback(Boolean responseData) {
                    // A null or false result leaves the screen open, so the user can change the
                    // input and press save again.
                    if (responseData != null) {
                        if (responseData.booleanValue()) {
                            finish();
                        }
                    }
                }
            });

        }
    }
}
