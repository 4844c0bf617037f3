/*
 * Contract for a view hosted by a root activity. It receives moves to foreground and background,
 * activity results, menu preparation and key presses, and supplies its top bar title as an int.
 */
package com.vallatec.nl.markets.turbo.ui.components;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;

public interface IRootActivityView
{
    public void movedToForeGround();
    
    public void movedToBackground();
    
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    
    public void onPrepareOptionsMenu(Menu menu);
    
    public int getTopBarTitle();
    
    public boolean onKeyDown(int keyCode, KeyEvent event);
}
