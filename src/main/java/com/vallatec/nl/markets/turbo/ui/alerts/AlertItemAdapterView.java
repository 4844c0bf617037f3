/*
 * Binds one bid or ask alert to a list row. init sets the fonts and caches the three type labels
 * once per view. setInfoObject then fills in the turbo's title and ISIN, and passes the current
 * price, label, limits and long flag to the AlertView. It also stripes the row background by
 * position.
 */
package com.vallatec.nl.markets.turbo.ui.alerts;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.ui.alerts.view.AlertView;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

public class AlertItemAdapterView extends AbstractAdapterViewItemView<AlertModel> {

    @MapTo(R.view_alert_overview_list_item.turbo_title)
    private TextView turboTitle;

    @MapTo(R.view_alert_overview_list_item.turbo_isin)
    private TextView turboIsin;

    @MapTo(R.view_alert_overview_list_item.alert_view)
    private AlertView alertView;

    @MapTo(R.view_alert_overview_list_item.layout)
    private LinearLayout layout;

    private String bidText;

    private String askText;

    private String statusText;

    /**
     * @param context
     *            the context
     * @param item
     *            the item view
     */
    public AlertItemAdapterView(Context context, View item) {
        super(context, item);
    }

    @Override
    protected void init(Context context, View item) {
        TypeFaceManager.setFont(context, turboTitle, "HELVLTSB.TTF");
        TypeFaceManager.setFont(context, turboIsin, "HELVLTSR.TTF");

        // Caching the labels here lets getTypeName avoid resource lookups on every bind; until
        // init runs, these fields are null.
        bidText = context.getResources().getString(AlertModel.getTypeNameResourceId(AlertModel.ALERT_TYPE_BID));
        askText = context.getResources().getString(AlertModel.getTypeNameResourceId(AlertModel.ALERT_TYPE_ASK));
        statusText = context.getResources().getString(AlertModel.getTypeNameResourceId(AlertModel.ALERT_TYPE_STATUS));
    }

    /**
     * Unknown types get an empty label.
     */
    public String getTypeName(int type) {

        switch (type) {
        case AlertModel.ALERT_TYPE_BID:
            return this.bidText;
        case AlertModel.ALERT_TYPE_ASK:
            return this.askText;
        case AlertModel.ALERT_TYPE_STATUS:
            return this.statusText;
        }

        return "";
    }

    @Override
    public void setInfoObject(AlertModel obj, int position, int count) {
        if (obj == null) {
            throw new IllegalArgumentException("obj is null, aborting.");
        }

        turboTitle.setText(obj.getTurbo().getTitle());
        turboIsin.setText(obj.getTurbo().getIsin());

        // Ask alerts show the turbo's ask price; bid alerts and every other type show the bid
        // price.
        if (obj.getType() == AlertModel.ALERT_TYPE_ASK) {
            alertView.setValue(obj.getTurbo().getAskAsFloat());
        } else {
            alertView.setValue(obj.getTurbo().getBidAsFloat());
        }

        // The label comes from the cached strings, so an unexpected type shows a blank label
        // instead of failing.
        alertView.setLabel(getTypeName(obj.getType()));
        // The lower and upper limits go to the view together, so the current value above can be
        // drawn against both bounds.
        alertView.setLimit(obj.getLowerLimit(), obj.getUpperLimit());
        alertView.setLong(obj.getTurbo().isLong());

        // Even positions get the even background and odd positions the odd one. For example, rows
        // 0, 1 and 2 get even, odd, even.
        layout.setBackgroundResource(position % 2 == 0 ? R.drawable.list_background_even
                : R.drawable.list_background_odd);
    }
}
