/*
 * Home screen that shows a grid of items from HomeItemFactory and three buttons opening the
 * information page, the contact page or settings through ActivityStarter. ViewMapper.populate
 * fills the @MapTo fields from the layout, so it has to run after setContentView and before any
 * listener is attached. The back key opens a confirmation dialog whose OK button moves the task to
 * the background instead of finishing the activity.
 */
package com.vallatec.nl.markets.turbo;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.vallatec.nl.markets.turbo.ui.dialog.ChoiceDialog;
import com.vallatec.nl.markets.turbo.ui.home.HomeGridAdapter;
import com.vallatec.nl.markets.turbo.ui.menu.HomeMenu;
import com.vallatec.nl.markets.turbo.util.ActivityStarter;
import com.vallatec.nl.markets.turbo.util.HomeItemFactory;

import nl.obvorix.framework.app.Activity;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.view.AbstractOnClickListener;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public class HomeActivity extends Activity implements View.OnClickListener {

    @MapTo(R.activity_home.information)
    private Button information;
    @MapTo(R.activity_home.contact)
    private Button contact;
    @MapTo(R.activity_home.settings)
    private Button settings;

    @MapTo(R.id.grid)
    private GridView grid;
    private HomeGridAdapter gridAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        ViewMapper.populate(this);

        information.setOnClickListener(this);
        contact.setOnClickListener(this);

        // With push notifications disabled, the settings button is hidden and gets no listener, so
        // the settings branch of onClick cannot fire.
        if (!Application.PUSH_NOTIFICATIONS_ENABLED) {
            settings.setVisibility(View.GONE);
        } else {
            settings.setOnClickListener(this);
        }

        gridAdapter = new HomeGridAdapter(this);
        gridAdapter.setList(HomeItemFactory.getHomeItems(this));
        grid.setAdapter(gridAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        HomeMenu appMenu = new HomeMenu();
        appMenu.loadMainMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true, so the back key is consumed: super.onKeyDown is not called and back
        // never finishes this activity.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChoiceDialog d = new ChoiceDialog(this, R.string.dialog_warning);
            d.getTextView().setText(R.string.dialog_exit_text);
            // AbstractOnClickListener keeps its constructor arguments in args, which is why
            // args[0] is the dialog.
            d.getCancelButton().setOnClickListener(new AbstractOnClickListener(d) {
                @Override
                public void onClick(View v) {
                    Dialog d = (Dialog) args[0];
                    d.dismiss();
                }
            });
            d.getOkButton().setOnClickListener(new AbstractOnClickListener(d) {
                @Override
                public void onClick(View v) {
                    Dialog d = (Dialog) args[0];
                    d.dismiss();
                    // moveTaskToBack(true) sends the whole task to the background instead of
                    // destroying it. It is called on Application.getActivity(), not on this
                    // activity.
                    Application.getActivity().moveTaskToBack(true);
                }
            });
            // A failure to show the dialog is logged through Debug.e and not rethrown, and the key
            // is still reported as handled.
            try {
                d.show();
            } catch (Exception e) {
                Debug.e(e);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        // These are separate checks, but a view matches at most one field.
        if (v == information) {
            ActivityStarter.startWebviewActivity(R.string.activity_home_information, Application.INFORMATION_PAGE_ID);
        }
        if (v == contact) {
            ActivityStarter.startWebviewActivity(R.string.activity_home_contact, Application.CONTACT_PAGE_ID);
        }
        if (v == settings) {
            ActivityStarter.startSettings();
        }
    }
}
