/*
 * A list row for ended turbos that extends the ended-turbo row: the parent binds the model, fonts,
 * favorite box, icons and row background, and this class then recolors all labels and values with
 * one color state list. It also rewrites the value texts with the model's unformatted strings. The
 * color list is loaded once per view in init and reused on every bind.
 */
package com.vallatec.nl.markets.turbo.ui.turbo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.TurboModel;

import nl.obvorix.framework.view.viewmap.MapTillParent;
import nl.obvorix.framework.view.viewmap.MapTo;

/** an AdapterView for favorite ended turbos */
@MapTillParent(TurboEndedAdapterView.class)
public class TurboEndedFavoriteAdapterView extends TurboEndedAdapterView
{
    /** white/lightgrey for part text */
    private ColorStateList colorStateWhiteLigthGrey;
    /**
     * The label views are mapped only here, since the parent's bind does not touch them; they are
     * recolored on each bind.
     */
    @MapTo(R.view_turbo_ended_list_item.start_date_lbl)
    private TextView lblStartDate;
    @MapTo(R.view_turbo_ended_list_item.knockout_payment_lbl)
    private TextView lblKnockoutPayment;
    @MapTo(R.view_turbo_ended_list_item.finance_level_lbl)
    private TextView lblFinanceLevel;
    @MapTo(R.view_turbo_ended_list_item.stop_loss_date_lbl)
    private TextView lblStopLossDate;
    @MapTo(R.view_turbo_ended_list_item.stoploss_lbl)
    private TextView lblStopLoss;

    /**
     * constructor
     * 
     * @param context
     *            the Context
     * @param convertView
     *            the view to inflate
     */
    public TurboEndedFavoriteAdapterView(Context context, final View convertView)
    {
        super(context, convertView);
    }

    @Override
    protected void init(Context context, View convertView)
    {
        super.init(context, convertView);

        // Loaded after super.init, once per row view, so setInfoObject needs no resource lookup
        // for each bound turbo.
        colorStateWhiteLigthGrey = context.getResources().getColorStateList(R.color.state_white_light_grey);
    }

    @Override
    public void setInfoObject(TurboModel obj, int position, int total)
    {
        // The parent bind runs first, so everything below overrides its colors and texts while
        // keeping its favorite, icon and background state.
        super.setInfoObject(obj, position, total);

        lblStartDate.setTextColor(colorStateWhiteLigthGrey);
        lblKnockoutPayment.setTextColor(colorStateWhiteLigthGrey);
        lblFinanceLevel.setTextColor(colorStateWhiteLigthGrey);
        lblStopLossDate.setTextColor(colorStateWhiteLigthGrey);
        lblStopLoss.setTextColor(colorStateWhiteLigthGrey);

        title.setTextColor(colorStateWhiteLigthGrey);
        startDate.setTextColor(colorStateWhiteLigthGrey);
        knockoutPayment.setTextColor(colorStateWhiteLigthGrey);
        stoploss.setTextColor(colorStateWhiteLigthGrey);
        isin.setTextColor(colorStateWhiteLigthGrey);
        financeLevel.setTextColor(colorStateWhiteLigthGrey);

        startDate.setTextColor(colorStateWhiteLigthGrey);
        stopLossDate.setTextColor(colorStateWhiteLigthGrey);
        title.setTextColor(colorStateWhiteLigthGrey);

        // Replaced by the start date further below, as in the parent.
        startDate.setText(obj.getChange());
        // Knockout payment, stop loss and finance level get the model's raw strings, replacing the
        // parent's currency-formatted floats.
        knockoutPayment.setText(obj.getKnockoutPayment());

        stoploss.setText(obj.getStopLoss());

        isin.setText(obj.getIsin());
        financeLevel.setText(obj.getFinanceLevel());
        startDate.setText(obj.getStartDate());
        stopLossDate.setText(obj.getStopLossDate());
    }
}
