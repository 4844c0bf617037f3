/*
 * Detail section that picks which of two tables to show for a turbo. After the base class gets the
 * data, setData fills and shows the ended table only when the status is terminated, and hides the
 * active one. For every other status it fills and shows the active table and hides the ended one.
 */
package com.vallatec.nl.markets.turbo.ui.turbo.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.TurboModel;

import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.view.viewmap.MapTillParent;
import nl.obvorix.framework.view.viewmap.MapTo;

@MapTillParent(TurboDetailBase.class)
public class TurboDetailInfo extends TurboDetailBase {
	@MapTo(R.view_turbo_detail_info.active_table)
	private TurboDetailActiveTurboInfo tableActive;

	@MapTo(R.view_turbo_detail_info.ended_table)
	private TurboDetailEndedTurboInfo tableEnded;

	public TurboDetailInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TurboDetailInfo(Context context) {
		super(context);
	}

	@SuppressWarnings("unused")
	private static KeyValuePair<Integer, String> kvp(int key, String value) {
		return new KeyValuePair<Integer, String>(key, value);
	}

	@Override
	public void setData(TurboModel turbo) {
		super.setData(turbo);
		// Status 3 and any unlisted status take the same path as running, so the ended table
		// appears only for a terminated turbo. Each branch passes the model to a table before
		// changing visibility.
		switch (turbo.getStatus()) {
			case TurboModel.STATUS_RUNNING:
				tableActive.setData(turbo);
				tableEnded.setVisibility(View.GONE);
				tableActive.setVisibility(View.VISIBLE);
				break;
			case TurboModel.STATUS_TERMINATED:
				tableEnded.setData(turbo);
				tableEnded.setVisibility(View.VISIBLE);
				tableActive.setVisibility(View.GONE);
				break;
			case 3:
				tableActive.setData(turbo);
				tableEnded.setVisibility(View.GONE);
				tableActive.setVisibility(View.VISIBLE);
				break;
			default:
				tableActive.setData(turbo);
				tableEnded.setVisibility(View.GONE);
				tableActive.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.view_turbo_detail_info;
	}

	@Override
	protected KeyValuePair<Integer, String>[] getSubClassFontCombinations() {
		return null;
	}
}
