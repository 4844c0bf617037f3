package com.vallatec.nl.markets.turbo.ui.turbo;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.models.TurboModel;

/** this object listens for updates and animates these updates */
public class TurboChangedAnimator
{
    /** the animation */
    private Animation anim;
    /** the views to apply the animation */
    private TextView bid, ask, difference, leverage;

    /**
     * constructor
     * 
     * @param anim
     *            the animation
     * @param bid
     *            bid view
     * @param ask
     *            ask view
     * @param difference
     *            difference view
     * @param leverage
     *            leverage view
     */
    public TurboChangedAnimator(final Animation anim, final TextView bid, final TextView ask, final TextView difference,
            final TextView leverage)
    {
        this.anim = anim;
        this.bid = bid;
        this.ask = ask;
        this.difference = difference;
        this.leverage = leverage;
    }

    /**
     * checks if the given turbo model has updated values if so it applies an animation to the given views
     * 
     * @param obj
     *            the turbo model to check
     */
    public void checkForUpdates(final TurboModel obj)
    {
        // Resetting first lets a shared animation restart from the beginning on each bind.
        anim.reset();

        if (obj.isChangeUpdated())
        {
            setUpdateAnimation(difference);
        }

        if (obj.isAskUpdated())
        {
            setUpdateAnimation(ask);
        }

        if (obj.isBidUpdated())
        {
            setUpdateAnimation(bid);
        }

        if (obj.isLeverageUpdated())
        {
            setUpdateAnimation(leverage);
        }
        // The update flags are consumed here, so the same change is animated only once.
        obj.updatedUsed();
    }

    /**
     * set animationstate of a textview
     * 
     * @param view
     *            the textview
     */
    private void setUpdateAnimation(final View view)
    {
        // Any running animation is cleared first so startAnimation restarts it instead of leaving
        // it where it stopped.
        view.clearAnimation();
        view.startAnimation(anim);
    }
}
