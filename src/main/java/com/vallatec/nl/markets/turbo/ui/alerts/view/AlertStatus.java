/*
 * Fills one status-alert row. The constructor inflates the layout into this view, binds the two
 * labels, sets their fonts and the fixed name text. setInfoObject then picks the status text from
 * the alert and its turbo.
 */
package com.vallatec.nl.markets.turbo.ui.alerts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

/**
 * The row of a status alert: its label and the status at which it goes off, or that the turbo
 * has ended.
 */
public class AlertStatus extends LinearLayout {

	@MapTo(R.component_alert_status_view.name_label)
	private TextView nameLabel;

	@MapTo(R.component_alert_status_view.status_label)
	private TextView statusLabel;

	public AlertStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating must come first, because ViewMapper.populate finds the labels among the
		// inflated children.
		inflate(context, R.layout.component_alert_status_view, this);
		ViewMapper.populate(this);
		TypeFaceManager.setFont(context, nameLabel, "HELVLTSB.TTF");
		TypeFaceManager.setFont(context, statusLabel, "HELVLTSR.TTF");
		nameLabel.setText(R.string.alert_overview_status_label);
	}

	public void setInfoObject(AlertModel alert) {
		TurboModel turbo = alert.getTurbo();
		String[] occasions = getResources().getStringArray(R.array.alert_detail_occasion);
		// An ended turbo wins over the alert's occasion.
		if (turbo != null && turbo.getStatus() == TurboModel.STATUS_TERMINATED) {
			statusLabel.setText(R.string.alert_detail_status_terminated);
		} else if (alert.getAtStatus() >= 0 && alert.getAtStatus() < occasions.length) {
			statusLabel.setText(occasions[alert.getAtStatus()]);
		} else {
			statusLabel.setText(R.string.alert_detail_status_unknown);
		}
	}

	/**
	 * Position and count are ignored, so the row looks the same wherever it stands.
	 */
	public void setInfoObject(AlertModel alert, int position, int count) {
		setInfoObject(alert);
	}
}
