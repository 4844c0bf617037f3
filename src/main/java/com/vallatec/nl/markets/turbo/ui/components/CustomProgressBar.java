/*
 * A ProgressBar that adds only debug logging. Each constructor logs, attaching logs before
 * delegating, and detaching logs the indeterminate drawable and whether it is Animatable before
 * calling the superclass. Drawing and animation stay those of ProgressBar.
 */
package com.vallatec.nl.markets.turbo.ui.components;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import nl.obvorix.framework.util.Debug;

public class CustomProgressBar extends ProgressBar
{

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        Debug.d("CustomProgressBar");
    }

    public CustomProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Debug.d("CustomProgressBar");
    }

    public CustomProgressBar(Context context)
    {
        super(context);
        Debug.d("CustomProgressBar");
    }

    @Override
    protected void onAttachedToWindow()
    {
        Debug.d("onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        final Drawable d = this.getIndeterminateDrawable();
        Debug.d("onDetachedFromWindow");
        Debug.d("d =" + d);
        // This only logs; the drawable's animation is neither started nor stopped here.
        if (d instanceof Animatable)
        {
            Debug.d("d = animatable");
        }
        super.onDetachedFromWindow();
    }
}
