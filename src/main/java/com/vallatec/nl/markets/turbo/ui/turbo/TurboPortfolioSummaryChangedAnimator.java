/*
 * Flashes the portfolio summary fields whose values changed. checkForUpdates resets one shared
 * Animation, restarts it on each text view whose change flag on the PortfolioItemModel is set,
 * then calls updatedUsed on the model.
 */
package com.vallatec.nl.markets.turbo.ui.turbo;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.models.PortfolioItemModel;

public class TurboPortfolioSummaryChangedAnimator {
	private Animation animation;
	private TextView currentBid;
	private TextView currentAsk;
	private TextView yieldPercentage;
	private TextView yield;
	private TextView currentValue;

	public TurboPortfolioSummaryChangedAnimator(Animation animation, TextView currentBid, TextView currentAsk, TextView currentValue, TextView yield, TextView yieldPercentage) {
		this.animation = animation;
		this.currentBid = currentBid;
		this.currentAsk = currentAsk;
		this.currentValue = currentValue;
		this.yield = yield;
		this.yieldPercentage = yieldPercentage;
	}

	public void checkForUpdates(PortfolioItemModel obj) {

		// Resetting the shared animation makes every view flashed in this pass start from the
		// beginning.
		this.animation.reset();
		if(obj.isAskUpdated()) {
			setUpdateAnimation(this.currentAsk);
		}
		if(obj.isBidUpdated()) {
			setUpdateAnimation(this.currentBid);
		}

		if(obj.isYieldChanged()) {
			setUpdateAnimation(this.yield);
		}

		if(obj.isYieldPercentageChanged()) {
			setUpdateAnimation(this.yieldPercentage);
		}

		if(obj.isCurrentValueChanged()) {
			setUpdateAnimation(this.currentValue);
		}

		// Called only after all flags have been read, so each changed field is flashed before the
		// model is told the updates were used.
		obj.updatedUsed();
	}

	private void setUpdateAnimation(View v) {
		// Clearing first restarts the shared animation on a view that is still running it.
		v.clearAnimation();
		v.startAnimation(this.animation);
	}
}
