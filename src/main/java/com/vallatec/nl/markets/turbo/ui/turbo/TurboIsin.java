/*
 * Compound view showing a turbo's ISIN with an alert icon and a portfolio icon beside it. The
 * constructor inflates the layout, maps the annotated fields and sets the ISIN font. setTurbo
 * writes the ISIN and then sets both icons. A status alert always shows the inactive icon. A bid
 * or ask alert shows inactive while the price lies inside the alert's limits and active once it
 * leaves them. The portfolio icon is visible only for a positive portfolio count.
 */
package com.vallatec.nl.markets.turbo.ui.turbo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.AlertModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public class TurboIsin extends LinearLayout {

	@MapTo(R.view_turbo_active_list_item.isin) private TextView isin;

	@MapTo(R.view_turbo_active_list_item.alert) private ImageView alertIcon;

	@MapTo(R.view_turbo_active_list_item.portfolio) private ImageView portfolioIcon;

	public TurboIsin(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.view_turbo_isin);
	}

	/**
	 * The layout given here must contain the ids mapped on the fields above, or those fields stay
	 * null.
	 */
	public TurboIsin(Context context, AttributeSet attrs, int layoutId) {
		super(context, attrs);
		this.inflate(context, layoutId, this);
		// Must follow inflate, since the mapped views only exist after the layout is attached to
		// this view.
		ViewMapper.populate(this);
		TypeFaceManager.setFont(context, this.isin,  "HELVLTSR.TTF");
	}

	public void setTurbo(TurboModel turbo) {
		// A null turbo fails here with a NullPointerException before setIconState's argument check
		// is reached.
		this.isin.setText(turbo.getIsin());
		setIconState(turbo);
	}

	private void setIconState(TurboModel turbo) {
		if(turbo == null) {
			throw new IllegalArgumentException("obj is null, aborting.");
		}

		// The alert icon needs both a positive alert count and a loaded alert; either one missing
		// hides it.
		if(turbo.getAlertCount() > 0 && turbo.getAlert() != null) {
			this.alertIcon.setVisibility(VISIBLE);
			if(turbo.getAlert().getType() == AlertModel.ALERT_TYPE_STATUS) {
				this.alertIcon.setImageResource(R.drawable.icon_alert_inactive);
			} else {
				// Bid and ask alerts, and any other non-status type, take the range-based icon.
				setAlertIconActivityForRange(turbo);
			}
		} else {
			this.alertIcon.setVisibility(GONE);
		}

		if(turbo.getPortfolioCount() > 0) {
			this.portfolioIcon.setVisibility(VISIBLE);
		} else {
			this.portfolioIcon.setVisibility(GONE);
		}
	}

	/**
	 * Inside the limits the alert has not fired, so the inactive icon is used; outside them the
	 * active one is used.
	 */
	private void setAlertIconActivityForRange(TurboModel turbo) {
		if(isWithinBoundaries(turbo)) {
			this.alertIcon.setImageResource(R.drawable.icon_alert_inactive);
		} else {
			this.alertIcon.setImageResource(R.drawable.icon_alert_active);
		}
	}

	/**
	 * Returns true when the watched price lies within the alert's inclusive limits, where a null
	 * limit means no bound on that side; unknown alert types give false.
	 */
	private boolean isWithinBoundaries(TurboModel turbo) {
		boolean result = true;
		if(turbo == null) {
			throw new IllegalArgumentException("turbo is null, aborting.");
		}

		AlertModel alert = turbo.getAlert();
		if(alert == null) {
			throw new IllegalStateException("Alert can not be null");
		}
		// type 1 checks the ask, type 0 the bid
		if(alert.getType() == AlertModel.ALERT_TYPE_ASK) {
			float value = turbo.getAskAsFloat();
			// Each negated part holds when its limit is null or satisfied. Example: lower 1.0,
			// upper 2.0 and ask 2.5 fails the upper check, giving false and the active icon.
			if((!(alert.getLowerLimit() != null && !(value >= alert.getLowerLimit())))
				&& (!(alert.getUpperLimit() != null && !(value <= alert.getUpperLimit())))) {
				result = true;
			} else {
				result = false;
			}
		} else if(alert.getType() == AlertModel.ALERT_TYPE_BID) {
			float value = turbo.getBidAsFloat();
			if((!(alert.getLowerLimit() != null && !(value >= alert.getLowerLimit())))
				&& ((!(alert.getUpperLimit() != null && !(value <= alert.getUpperLimit()))))) {
				result = true;
			} else {
				result = false;
			}

		} else {
			// An unknown type counts as outside, so setAlertIconActivityForRange shows the active
			// icon.
			result = false;
		}
		return result;
	}
}
