/*
 * Alert section of a turbo detail screen, built on TurboDetailBase, which inflates the layout and
 * maps the fields. setData picks one of four displays. Bid and ask alerts get the range view and
 * status alerts get the status view. A terminated turbo without an alert gets the ended message,
 * and every other case gets the plain no-alert text. The bid, ask and status displays also show a
 * delete button that opens a RemoveAlertDialog for the turbo.
 */
package com.vallatec.nl.markets.turbo.ui.turbo.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.alerts.view.AlertStatus;
import com.vallatec.nl.markets.turbo.ui.alerts.view.AlertView;
import com.vallatec.nl.markets.turbo.ui.dialog.RemoveAlertDialog;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.util.StringUtils;
import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.view.viewmap.MapTillParent;
import nl.obvorix.framework.view.viewmap.MapTo;

@MapTillParent(TurboDetailBase.class)
public class TurboDetailAlert extends TurboDetailBase {

	@MapTo(R.view_turbo_detail_alert.alert_view) private AlertView alertView;
	@MapTo(R.view_turbo_detail_alert.alert_status) private AlertStatus alertStatus;
	@MapTo(R.view_turbo_detail_alert.no_alert_view) private TextView noAlertView;
	@MapTo(R.view_turbo_detail_alert.button) private Button button;

	public TurboDetailAlert(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TurboDetailAlert(Context context) {
		super(context);
	}

	/**
	 * Runs from the base constructor. super.init must come first so the layout is inflated and
	 * noAlertView and button are mapped before their typefaces are set.
	 */
	protected void init() {
		super.init();
		this.noAlertView.setTypeface(TypeFaceManager.getTypeFace(getContext(), "HELVLTSR.TTF"));
		this.button.setTypeface(TypeFaceManager.getTypeFace(getContext(), "HELVLTSB.TTF"));
	}

	public void setData(TurboModel turbo) {
		super.setData(turbo);
		AlertModel alert = turbo.getAlert();
		if(alert != null) {
			// With push notifications enabled, an alert lacking a push id is shown as if no alert
			// existed.
			if((Application.PUSH_NOTIFICATIONS_ENABLED) && StringUtils.isEmpty(alert.getPushId())) {
				noAlertSetup(turbo);
			} else {
				// Alert types other than these three match no case, so the views keep whatever the
				// previous setData call left.
				switch (alert.getType()) {
					case AlertModel.ALERT_TYPE_BID:
					case AlertModel.ALERT_TYPE_ASK:
						setAlertViewInformation(turbo, alert);
						break;
					case AlertModel.ALERT_TYPE_STATUS:
						setStatusViewInformation(turbo, alert);
						break;
				}
			}
		} else {
			// Only a turbo without an alert reaches this check; a terminated turbo that still has
			// an alert shows that alert.
			if(turbo.getStatus() == TurboModel.STATUS_TERMINATED) {
				terminated();
			} else {
				noAlertSetup(turbo);
			}
		}
	}

	/**
	 * Shows only the ended message; an alert shown before is hidden.
	 */
	private void terminated() {
		this.alertView.setVisibility(GONE);
		this.alertStatus.setVisibility(GONE);
		this.noAlertView.setText(R.string.alert_detail_ended);
		this.noAlertView.setVisibility(VISIBLE);
		this.button.setVisibility(GONE);
	}

	/**
	 * Shows the no-alert text with whatever text it currently holds and hides the delete button.
	 */
	private void noAlertSetup(TurboModel turbo) {
		this.alertView.setVisibility(GONE);
		this.alertStatus.setVisibility(GONE);
		this.noAlertView.setVisibility(VISIBLE);
		button.setVisibility(GONE);
	}

	private void setStatusViewInformation(TurboModel turbo, AlertModel alert) {
		if(alert == null) {
			throw new IllegalArgumentException("alert is null, aborting.");
		}

		if(turbo == null) {
			throw new IllegalArgumentException("turbo is null, aborting.");
		}

		this.alertStatus.setInfoObject(alert);
		this.alertView.setVisibility(GONE);
		this.noAlertView.setVisibility(GONE);
		this.alertStatus.setVisibility(VISIBLE);
		setupButtonToRemove(turbo);
	}

	private void setAlertViewInformation(TurboModel turbo, AlertModel alert) {
		if(alert == null) {
			throw new IllegalArgumentException("alert is null, aborting.");
		}

		if(turbo == null) {
			throw new IllegalArgumentException("turbo is null, aborting.");
		}

		this.noAlertView.setVisibility(GONE);
		this.alertStatus.setVisibility(GONE);
		this.alertView.setVisibility(VISIBLE);
		this.alertView.setValue(alert.getStartRate());
		this.alertView.setLabel(getContext().getResources().getString(AlertModel.getTypeNameResourceId(alert.getType())));
		this.alertView.setLimit(alert.getLowerLimit(), alert.getUpperLimit());
		// The shown value is the price the alert watches: the bid for bid alerts, otherwise the
		// ask.
		this.alertView.setValue(alert.getType() == AlertModel.ALERT_TYPE_BID ? turbo.getBidAsFloat() : turbo.getAskAsFloat());
		this.alertView.setLong(turbo.isLong());
		this.alertView.setVisibility(VISIBLE);
		setupButtonToRemove(turbo);
	}

	private void setupButtonToRemove(TurboModel turbo) {
		this.button.setVisibility(VISIBLE);
		this.button.setText(R.string.view_turbo_detail_alert_delete);
		// Each call installs a new listener, so the button always acts on the turbo passed most
		// recently.
		this.button.setOnClickListener(new AbstractOnClickListener(turbo) {
			public void onClick(View v) {
				new RemoveAlertDialog(turbo, TurboDetailAlert.this.getContext(), false).show();
			}
		});
	}

	/**
	 * Layout inflated by TurboDetailBase.init.
	 */
	protected int getLayout() {
		return R.layout.view_turbo_detail_alert;
	}

	protected KeyValuePair<Integer, String>[] getSubClassFontCombinations() {
		// No extra font pairs; this class sets its own typefaces directly in init.
		return null;
	}
}
