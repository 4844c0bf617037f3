package com.vallatec.nl.markets.turbo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README): launches the app from its launcher activity against the
 * replacement server with its shipped data and prints each screen it reaches. The property taps
 * (comma-separated texts or descriptions) clicks through the screens, e.g. -Dtaps=Next,Turbos.
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        print(screen);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            System.out.println("-> tap \"" + tap.trim() + "\"");
            tap(screen, tap.trim());
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                screen = next(screen);
            }
            print(screen);
        }
    }

    /**
     * Clicks the view showing this text or described by it (an image such as the top-bar logo,
     * "Home"); a text without its own listener in a list row clicks that row.
     */
    private static void tap(Activity screen, String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(screen.getWindow().getDecorView(), text)) != null, 15000);
        View row = found[0];
        while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (!row.hasOnClickListeners() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            found[0].performClick();
        }
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (text.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = find(((ViewGroup) view).getChildAt(i), text);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static void print(Activity screen) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(50);
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(android.view.View root) {
        for (TextView text : texts(root)) {
            if (text.getText().length() > 0) {
                System.out.println("   " + text.getText());
            }
        }
    }
}
