package com.vallatec.nl.markets.turbo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README): launches the app from its launcher activity against the
 * replacement server with its shipped data and prints each screen it reaches. The property taps
 * (comma-separated texts) clicks through the screens, e.g. -Dtaps=Next,Turbos.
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
            click(screen, tap.trim());
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                screen = next(screen);
            }
            print(screen);
        }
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
