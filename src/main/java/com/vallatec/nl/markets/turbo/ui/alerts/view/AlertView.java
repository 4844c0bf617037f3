package com.vallatec.nl.markets.turbo.ui.alerts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.util.NumberFormatter;

import nl.obvorix.framework.graphics.TypeFaceManager;

/**
 * The bar of a bid or ask alert: the lower limit on the left, the current value with its label in
 * the middle and the upper limit on the right. A missing limit leaves that side open. The bar is
 * green while the value lies within the limits (both inclusive) and yellow once it crossed one.
 */
public class AlertView extends LinearLayout {

	private static final String OPEN_LIMIT = "-";

	private final TextView lowerLimitText;
	private final TextView currentText;
	private final TextView upperLimitText;

	private Float lowerLimit;
	private Float upperLimit;
	private float value;
	private String label = "";
	private boolean isLong = true;

	public AlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		lowerLimitText = addText(context, Gravity.LEFT, "HELVLTSR.TTF");
		currentText = addText(context, Gravity.CENTER, "HELVLTSB.TTF");
		upperLimitText = addText(context, Gravity.RIGHT, "HELVLTSR.TTF");
		// Drawn once before any setter: both limits show "-" and the bar is green, since no limit
		// is set.
		update();
	}

	private TextView addText(Context context, int gravity, String font) {
		TextView text = new TextView(context);
		// Width 0 with weight 1 gives the three texts equal thirds of the bar.
		text.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		text.setGravity(gravity | Gravity.CENTER_VERTICAL);
		// setPadding takes pixels, so the padding does not scale with screen density.
		text.setPadding(6, 6, 6, 6);
		text.setTextColor(getResources().getColor(R.color.text_white));
		TypeFaceManager.setFont(context, text, font);
		addView(text);
		return text;
	}

	public void setValue(float value) {
		this.value = value;
		update();
	}

	public void setLabel(String label) {
		this.label = label;
		update();
	}

	public void setLimit(Float lowerLimit, Float upperLimit) {
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
		update();
	}

	public void setLong(boolean isLong) {
		this.isLong = isLong;
		update();
	}

	private boolean isWithinLimits() {
		// Both limits are inclusive: with limits 1 and 1.5, a value of 1.5 is green and 1.51 is
		// yellow. A null limit is never crossed.
		return (lowerLimit == null || value >= lowerLimit) && (upperLimit == null || value <= upperLimit);
	}

	private void update() {
		NumberFormatter formatter = NumberFormatter.getInstance();
		lowerLimitText.setText(lowerLimit == null ? OPEN_LIMIT : formatter.getNumber(lowerLimit));
		upperLimitText.setText(upperLimit == null ? OPEN_LIMIT : formatter.getNumber(upperLimit));
		// Label, space, value and side, e.g. "Bid 1.25 (Long)" for label "Bid"; an empty label
		// leaves a leading space.
		currentText.setText(new StringBuilder(label).append(' ').append(formatter.getNumber(value))
				.append(isLong ? " (Long)" : " (Short)"));
		setBackgroundResource(isWithinLimits() ? R.drawable.alert_bar_green_bar : R.drawable.alert_bar_yellow_bar);
	}
}
