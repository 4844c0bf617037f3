/*
 * Checks that with the stub server stopped and no active network, opening Information shows the
 * no-internet dialog and OK dismisses it. shownDialog returns Robolectric's latest dialog only
 * while it is showing, so the wait passes only once that dialog is on screen with the expected
 * text.
 */
package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NoInternetTest extends AppTestBase {

    private static final String NO_INTERNET = "No internet connection. Please check your connection and try again.";

    @Test
    public void aRequestThatCannotConnectWithoutNetworkShowsTheNoInternetDialogAndOkClosesIt() {
        HomeActivity home = launchHome();
        server.stop();
        // With null as the active network info the app sees no connection, and the stopped server
        // makes the request fail as well.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        click(home, "Information");
        Activity page = next(home);
        // The failed request and its dialog come on a background path, hence the longer 15000
        // wait.
        waitFor(() -> shownDialog() != null && findText(shownDialog().getWindow().getDecorView(), NO_INTERNET) != null, 15000);
        Dialog dialog = shownDialog();
        tap(page, "OK");
        // The dialog is held before the tap, so the check applies to that same dialog.
        assertFalse(dialog.isShowing());
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
