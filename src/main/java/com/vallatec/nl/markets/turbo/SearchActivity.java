/*
 * Lets the user enter a search query and returns it to the caller inside a FilterState. The
 * FilterState arrives as a serializable extra under the key FilterState.class.toString() and goes
 * back under the same key. The search button, the Enter key in the text field, the top-bar button
 * and the hardware search key all call doSearch. doSearch stores the query, sets the result and
 * closes the activity.
 */
package com.vallatec.nl.markets.turbo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.vallatec.nl.markets.turbo.ui.components.TopBarOneButton;
import com.vallatec.nl.markets.turbo.ui.menu.MainMenu;
import com.vallatec.nl.markets.turbo.util.FilterState;

import nl.obvorix.framework.app.Activity;

public class SearchActivity extends Activity {

    /**
     * Used as the result code passed to setResult in setResultData.
     */
    public static final int REQUEST_CODE_SEARCH = 2;
    private EditText searchQuery;
    private FilterState filterState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        TopBarOneButton topBar = (TopBarOneButton) findViewById(R.activity_search.top);
        topBar.setTitle(R.string.activity_search_title);
        topBar.getButtonOne().setImageResource(R.drawable.icon_ok);

        // Assumes the launching intent has extras holding a FilterState under the class-string
        // key.
        filterState = (FilterState) getIntent().getExtras().getSerializable(FilterState.class.toString());
        // The query is cleared, so the state sent back holds only text typed on this screen.
        filterState.setSearchQuery("");
        searchQuery = (EditText) findViewById(R.activity_search.search_query);

        Button search = (Button) findViewById(R.activity_search.search);
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        Button delete = (Button) findViewById(R.activity_search.delete);
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchQuery.setText("");
            }
        });

        // Show the keyboard
        searchQuery.requestFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        searchQuery.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for Enter, which consumes it so the field does not handle it.
                // Other keys return false and keep their default handling.
                boolean validEvent = false;

                // If the event is on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                    validEvent = true;
                }
                return validEvent;
            }
        });
        
        topBar.getButtonOne().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MainMenu appMenu = new MainMenu();
        appMenu.loadMainMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean validEvent = false;
        switch (keyCode) {
            // The hardware search key behaves like the search button.
            case KeyEvent.KEYCODE_SEARCH:
                doSearch();
                validEvent = true;
                break;

            default:
                // All other keys, such as back, keep the default behavior.
                validEvent = super.onKeyDown(keyCode, event);
                break;
        }
        return validEvent;
    }

    private void doSearch() {
        // The query must be stored before setResultData copies filterState into the result, and
        // the result must be set before finish.
        filterState.setSearchQuery(searchQuery.getText().toString());
        setResultData();
        finish();
    }

    private void setResultData() {
        Intent intent = new Intent();
        // Uses the same key the input was read with, so the caller reads the result the same way
        // it passed the state in.
        intent.putExtra(FilterState.class.toString(), filterState);
        setResult(REQUEST_CODE_SEARCH, intent);
    }
}
