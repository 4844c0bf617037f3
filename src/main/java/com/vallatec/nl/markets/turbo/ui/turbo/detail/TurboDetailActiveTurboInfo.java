/*
 * Table of an active turbo's detail figures with a three-slot status indicator. init inflates the
 * layout and maps the annotated fields. It then builds a TurboChangedAnimator over the bid, ask,
 * difference and leverage views and applies fonts. setData formats each figure through
 * NumberFormatter and lets the animator flash changed views. It colours the change green or red
 * and marks the slot that matches the status.
 */
package com.vallatec.nl.markets.turbo.ui.turbo.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.ui.turbo.TurboChangedAnimator;
import com.vallatec.nl.markets.turbo.util.NumberFormatter;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public class TurboDetailActiveTurboInfo extends TableLayout {

	/**
	 * Pairs of view id and font file applied in init. Labels get the regular face and value fields
	 * the bold face.
	 */
	private static final KeyValuePair<Integer, String>[] FONT_COMBINATIONS = new KeyValuePair[] {
		kvp(R.view_turbo_detail_info.difference_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_info.leverage_lbl,"HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_info.finance_level_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_info.bid_lbl,"HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_info.ask_lbl,"HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_info.stoploss_lbl,"HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_info.status_lbl, "HELVLTSR.TTF"),
		kvp(R.view_turbo_detail_info.difference, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_info.leverage, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_info.finance_level, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_info.bid, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_info.ask, "HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_info.stoploss, "HELVLTSB.TTF")
	};

	@MapTo(R.view_turbo_detail_info.status_first) private ImageView statusFirst;
	@MapTo(R.view_turbo_detail_info.status_second) private ImageView statusSecond;
	@MapTo(R.view_turbo_detail_info.status_third) private ImageView statusThird;
	@MapTo(R.view_turbo_detail_info.difference) private TextView difference;
	@MapTo(R.view_turbo_detail_info.leverage) private TextView leverage;
	@MapTo(R.view_turbo_detail_info.finance_level) private TextView financeLevel;
	@MapTo(R.view_turbo_detail_info.stoploss) private TextView stoploss;
	@MapTo(R.view_turbo_detail_info.bid) private TextView bid;
	@MapTo(R.view_turbo_detail_info.ask) private TextView ask;
	/**
	 * Built in init, because it needs the mapped bid, ask, difference and leverage views.
	 */
	private TurboChangedAnimator animator;

	public TurboDetailActiveTurboInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public TurboDetailActiveTurboInfo(Context context) {
		super(context);
		this.init();
	}

	/**
	 * Order matters: populate needs the inflated views, and the animator needs the populated
	 * fields, otherwise it would hold null views.
	 */
	protected void init() {
		inflate(getContext(), R.layout.view_turbo_detail_info_active, this);
		ViewMapper.populate(this);
		this.animator = new TurboChangedAnimator(AnimationUtils.loadAnimation(getContext(), R.anim.turbo_update), bid, ask, difference, leverage);
		TypeFaceManager.setFonts(this, FONT_COMBINATIONS);
	}

	private static KeyValuePair<Integer, String> kvp(int id, String font) {
		// Boxes the resource id so it can serve as the pair's Integer key.
		return new KeyValuePair(Integer.valueOf(id), font);
	}

	public void setData(TurboModel obj) {
		// Leverage is a plain factor, so it gets a null symbol, while the price fields below get
		// the euro sign.
		this.leverage.setText(NumberFormatter.getInstance()
			.getCurrency(obj.getLeverageAsFloat(), null));
		this.stoploss.setText(NumberFormatter.getInstance()
			.getCurrency(obj.getStopLossAsFloat(), "\u20ac"));
		this.financeLevel.setText(NumberFormatter.getInstance()
			.getCurrency(obj.getFinanceLevelAsFloat(), "\u20ac"));
		this.bid.setText(NumberFormatter.getInstance()
			.getCurrency(obj.getBidAsFloat(), "\u20ac"));
		this.ask.setText(NumberFormatter.getInstance()
			.getCurrency(obj.getAskAsFloat(), "\u20ac"));
		// Runs after the new texts are set, so changed views flash with their updated values.
		this.animator.checkForUpdates(obj);
		// Only a strictly positive change gets the plus prefix and the green state list. For
		// example, 1.5 shows with a plus sign and green, while 0 and -1.5 fall to the red branch
		// with no prefix.
		if(obj.getChangeAsFloat() > 0) {
			this.difference.setText(NumberFormatter.getInstance()
				.getPercentage(obj.getChangeAsFloat(), Character.valueOf('+'), Character.valueOf('%')));
			this.difference.setTextColor(getContext().getResources()
				.getColorStateList(R.color.state_white_green));
		} else {
			this.difference.setText(NumberFormatter.getInstance()
				.getPercentage(obj.getChangeAsFloat(), null, Character.valueOf('%')));
			this.difference.setTextColor(getContext().getResources()
				.getColorStateList(R.color.state_white_red));
		}
		// Running lights the first slot, status 3 the second and terminated the third; any other
		// status leaves all three empty.
		switch (obj.getStatus()) {
			case TurboModel.STATUS_RUNNING:
				this.statusFirst.setImageResource(R.drawable.status_active);
				this.statusSecond.setImageResource(R.drawable.status_empty);
				this.statusThird.setImageResource(R.drawable.status_empty);
				break;
			case TurboModel.STATUS_TERMINATED:
				this.statusFirst.setImageResource(R.drawable.status_empty);
				this.statusSecond.setImageResource(R.drawable.status_empty);
				this.statusThird.setImageResource(R.drawable.status_ended);
				break;
			case 3: // indicative active
				this.statusFirst.setImageResource(R.drawable.status_empty);
				this.statusSecond.setImageResource(R.drawable.status_indicative_active);
				this.statusThird.setImageResource(R.drawable.status_empty);
				break;
			default:
				this.statusFirst.setImageResource(R.drawable.status_empty);
				this.statusSecond.setImageResource(R.drawable.status_empty);
				this.statusThird.setImageResource(R.drawable.status_empty);
		}
	}
}
