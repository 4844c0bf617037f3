/*
 * A header bar built by inflating a layout into itself, with a logo that opens the home screen and
 * a title drawn in a typeface from a named font file. The three-argument constructor does all the
 * setup, and the two-argument one passes the main bar layout. Any layout given must therefore
 * contain the logo and title ids.
 */
package com.vallatec.nl.markets.turbo.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.util.ActivityStarter;

import nl.obvorix.framework.graphics.TypeFaceManager;

public class TopBar extends LinearLayout implements View.OnClickListener
{
    private ImageView logo;
    private TextView title;
    
    public TopBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.layout.top_bar_main);
    }

    /**
     * This constructor inflates nothing and leaves logo and title null, so setTitle needs one of
     * the other constructors.
     */
    public TopBar(Context context)  
    {
        super(context);
    }
    
    public TopBar(Context context, AttributeSet attrs, int layout)
    {
        super(context, attrs);
        inflate(context, layout, this);

        logo = (ImageView) findViewById(R.top_bar.logo);
        logo.setOnClickListener(this);
        title = (TextView) findViewById(R.top_bar.title);
        title.setTypeface(TypeFaceManager.getTypeFace(context, "HELVLTSB.TTF"));
    }
    
    public void setTitle(int resId)
    {
        title.setText(resId);
    }
    
    public void setTitle(String titleText)
    {
        title.setText(titleText);
    }

    @Override
    public void onClick(View v)
    {
        // Only the logo registers this listener, so any other view is ignored.
        if (v == logo)
        {
            ActivityStarter.startHome();
        }
    }
}
