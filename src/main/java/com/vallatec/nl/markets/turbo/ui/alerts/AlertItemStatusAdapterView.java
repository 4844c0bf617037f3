/*
 * Binds a status alert to its own list row. init sets the title and ISIN fonts. setInfoObject
 * rejects null and non-status alerts, then fills in the title and ISIN and stripes the background
 * by position. It hands the model, position and count on to the AlertStatus view.
 */
package com.vallatec.nl.markets.turbo.ui.alerts;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.ui.alerts.view.AlertStatus;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

public class AlertItemStatusAdapterView extends AbstractAdapterViewItemView<AlertModel> {

    @MapTo(R.view_alert_overview_status_list_item.turbo_title)
    private TextView turboTitle;

    @MapTo(R.view_alert_overview_status_list_item.turbo_isin)
    private TextView turboIsin;

    @MapTo(R.view_alert_overview_status_list_item.alert_status)
    private AlertStatus alertStatus;

    @MapTo(R.view_alert_overview_status_list_item.layout)
    private LinearLayout mainLayout;

    /**
     * @param context
     *            the context
     * @param item
     *            the item view
     */
    public AlertItemStatusAdapterView(Context context, View item) {
        super(context, item);
    }

    @Override
    protected void init(Context context, View item) {

        TypeFaceManager.setFont(context, turboTitle, "HELVLTSB.TTF");
        TypeFaceManager.setFont(context, turboIsin, "HELVLTSR.TTF");

    }

    @Override
    public void setInfoObject(AlertModel obj, int position, int count) {
        if (obj == null) {
            throw new IllegalArgumentException("obj is null, aborting.");
        }

        // Only status alerts (type 2) belong here
        if (obj.getType() != AlertModel.ALERT_TYPE_STATUS) {
            throw new IllegalStateException("This alert type should not be shown using this adapter view");
        }

        // The turbo is read without a null check, so a status alert without a turbo fails here.
        this.turboTitle.setText(obj.getTurbo().getTitle());
        this.turboIsin.setText(obj.getTurbo().getIsin());

        // Position 0 gets the even background and position 1 the odd one, matching the striping of
        // the other alert rows.
        this.mainLayout.setBackgroundResource(position % 2 == 0 ? R.drawable.list_background_even
                : R.drawable.list_background_odd);

        // When alertStatus is null, the row is still bound, only without the status detail.
        if (this.alertStatus != null) {
            this.alertStatus.setInfoObject(obj, position, count);
        }
    }
}
