/*
 * Shows the disclaimer text in the app's fonts with a next button. Pressing next stores the
 * acceptance flag that ApplicationLoader checks, then opens the home screen. From then on, startup
 * skips this screen.
 */
package com.vallatec.nl.markets.turbo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.ui.components.TopBar;
import com.vallatec.nl.markets.turbo.ui.menu.HomeMenu;

import nl.obvorix.framework.app.Activity;
import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.util.Hash;

public class DisclaimerActivity extends Activity {
	public static final int REQUEST_CODE_SEARCH = Hash.hash(DisclaimerActivity.class
	    .hashCode());
	/**
	 * The key is the class's toString output plus a suffix, and ApplicationLoader reads the same
	 * constant. Renaming or moving the class changes the key, so a stored acceptance would no
	 * longer be found and the disclaimer would show again.
	 */
	public static final String DISCLAIMER_ACCEPTED = String.valueOf(DisclaimerActivity.class) +
		"disclaimerAccepted";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        TopBar topbar = (TopBar) findViewById(R.activity_disclaimer.top);
        topbar.setTitle(R.string.activity_disclaimer_title);
        // Set font for text
        final TextView text = (TextView) findViewById(R.activity_disclaimer.text);
        text.setTypeface(TypeFaceManager.getTypeFace(this, Application.FONT_HELVETICA_ROMAN));
        // Set next button font, init and listener
        final Button next = (Button) findViewById(R.activity_disclaimer.next);
        next.setTypeface(TypeFaceManager.getTypeFace(this, Application.FONT_HELVETICA_BOLD));
        next.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		SharedPreferences.Editor prefs = Application.getGlobalSavedValuesEditor();
				prefs.putBoolean(DISCLAIMER_ACCEPTED, true);
				// commit writes the preference synchronously, so the flag is stored before the
				// home screen is started.
				prefs.commit();
        		Intent intent = new Intent(DisclaimerActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});
        
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses HomeMenu, where the other screens here use MainMenu.
		HomeMenu menuHome = new HomeMenu();
		menuHome.loadMainMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
}
