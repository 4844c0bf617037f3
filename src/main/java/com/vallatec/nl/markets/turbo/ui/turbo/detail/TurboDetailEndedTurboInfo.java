/*
 * Shows the detail table for a turbo that has ended. On construction it inflates its layout into
 * itself, binds the annotated view fields and applies fonts. setData then fills stop-loss,
 * knockout payment, finance level and the two dates from a TurboModel and sets three status icons.
 * setData writes straight to the mapped views, so it relies on init having run, which both
 * constructors do.
 */
package com.vallatec.nl.markets.turbo.ui.turbo.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.NumberFormatter;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public class TurboDetailEndedTurboInfo extends TableLayout {
	/**
	 * Pairs each view id with the font file to apply to it: every _lbl label id gets one font file
	 * and each value id gets the other.
	 */
	private static final KeyValuePair<Integer, String>[] FONT_COMBINATIONS = new KeyValuePair[] { 
		kvp(R.view_turbo_detail_info.stop_loss_date_lbl, "HELVLTSR.TTF"), kvp(R.view_turbo_detail_info.finance_level_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_info.stoploss_lbl, "HELVLTSR.TTF"), kvp(R.view_turbo_detail_info.status_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_info.knockout_payment_lbl, "HELVLTSR.TTF"), kvp(R.view_turbo_detail_info.stop_loss_date, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_info.stoploss, "HELVLTSB.TTF"), kvp(R.view_turbo_detail_info.finance_level, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_info.knockout_payment, "HELVLTSB.TTF"), kvp(R.view_turbo_detail_info.start_date, "HELVLTSB.TTF") };

	@MapTo(R.view_turbo_detail_info.stop_loss_date)
	private TextView stoplossDate;

	@MapTo(R.view_turbo_detail_info.knockout_payment)
	private TextView knockoutPayment;

	@MapTo(R.view_turbo_detail_info.stoploss)
	private TextView stoploss;

	@MapTo(R.view_turbo_detail_info.finance_level)
	private TextView financeLevel;

	@MapTo(R.view_turbo_detail_info.status_first)
	private ImageView statusFirst;

	@MapTo(R.view_turbo_detail_info.status_second)
	private ImageView statusSecond;

	@MapTo(R.view_turbo_detail_info.status_third)
	private ImageView statusThird;

	@MapTo(R.view_turbo_detail_info.start_date)
	private TextView startDate;

	public TurboDetailEndedTurboInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TurboDetailEndedTurboInfo(Context context) {
		super(context);
		init();
	}

	protected void init() {
		LinearLayout.inflate(getContext(), R.layout.view_turbo_detail_info_ended, this);
		ViewMapper.populate(this);
		TypeFaceManager.setFonts(this, FONT_COMBINATIONS);
	}

	private static KeyValuePair<Integer, String> kvp(int key, String value) {
		return new KeyValuePair<Integer, String>(key, value);
	}

	public void setData(TurboModel turbo) {
		// Stop-loss, knockout payment and finance level arrive as floats and are formatted as
		// currency with a euro sign; the stop-loss date and start date are shown exactly as the
		// model returns them.
		stoploss.setText(NumberFormatter.getInstance().getCurrency(turbo.getStopLossAsFloat(), "€"));
		knockoutPayment.setText(NumberFormatter.getInstance().getCurrency(turbo.getKnockoutPaymentAsFloat(), "€"));
		stoplossDate.setText(turbo.getStopLossDate());

		financeLevel.setText(NumberFormatter.getInstance().getCurrency(turbo.getFinanceLevelAsFloat(), "€"));
		
		startDate.setText(turbo.getStartDate());
		// Only a terminated turbo lights an icon, the third one with the ended image. For any
		// other status all three are set to empty, which also clears icons left over from an
		// earlier call.
		switch (turbo.getStatus()) {
			case TurboModel.STATUS_TERMINATED:
				statusFirst.setImageResource(R.drawable.status_empty);
				statusSecond.setImageResource(R.drawable.status_empty);
				statusThird.setImageResource(R.drawable.status_ended);
				break;
			default:
				statusFirst.setImageResource(R.drawable.status_empty);
				statusSecond.setImageResource(R.drawable.status_empty);
				statusThird.setImageResource(R.drawable.status_empty);
		}
	}
}
