package com.vallatec.nl.markets.turbo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import nl.obvorix.framework.threading.BackgroundManager;
import nl.obvorix.framework.threading.CustomRunnable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start (README): launches the app from its launcher activity against the
 * replacement server with its shipped data and prints each screen it reaches. The property taps
 * (comma-separated texts) taps through the screens, e.g. -Dtaps=Next,Turbos: buttons, list rows,
 * dialog buttons, menu items, images by their drawable's name and Back (see tap); a tap "=text"
 * types the text into the first field, "label=value" fills in the field at label or picks value
 * in the spinner showing label (see enter). A screen that finishes hands its result to the one
 * below, which pauses while it is covered; toasts print. Each screen prints once its loading has
 * ended (see settle), in touch mode as on a phone. -Doffline=true starts with the server stopped and
 * the device reporting no network. The property qualifiers sets the device configuration, e.g.
 * -Dqualifiers=nl for the Dutch locale.
 */
public class Start extends AppTestBase {

    /**
     * Toasts already printed, so each print shows only a toast that is new since the last one.
     */
    private static int toasts;

    @Test
    public void start() throws Exception {
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        if (Boolean.getBoolean("offline")) {
            // Stopping the server and clearing the active network makes the app see no connection
            // at all.
            server.stop();
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        }
        new Instrumentation().setInTouchMode(true);
        Activity screen = launch();
        // Covered screens, top first; a finishing screen returns to the one popped from here.
        Deque<Activity> below = new ArrayDeque<Activity>();
        settle();
        print(screen);
        // An unset or empty property gives one empty tap, which is skipped.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            System.out.println("-> tap \"" + tap.trim() + "\"");
            if (tap.trim().startsWith("=")) {
                // Only the first EditText in the view tree gets the text; with none, the tap does
                // nothing.
                for (TextView field : texts(screen.getWindow().getDecorView())) {
                    if (field instanceof EditText) {
                        field.setText(tap.trim().substring(1));
                        break;
                    }
                }
            } else if (tap.contains("=")) {
                // Splits at the first '=', so the value may itself hold '='. A tap whose trimmed
                // text starts with '=' took the branch above.
                enter(screen, tap.substring(0, tap.indexOf('=')).trim(), tap.substring(tap.indexOf('=') + 1).trim());
            } else {
                tap(screen, tap.trim());
            }
            // Settles first, because a screen may be started by a background task's result rather
            // than by the tap itself.
            settle();
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                below.push(screen);
                pause(screen);
                screen = next(screen);
            } else if (screen.isFinishing() && !below.isEmpty()) {
                screen = returnTo(below.pop(), screen);
                resume(screen);
            }
            // Settles again so the new screen's own loading ends before it prints.
            settle();
            print(screen);
        }
    }

    /**
     * Waits, up to a minute, until the screen's loading and saving have ended: no task queued or
     * running in the BackgroundManager, the repeating price updates aside, for 1.5 s in a row
     * (longer than the no-connection check's one-second wait), while the main thread runs what
     * they hand it.
     */
    private static void settle() throws Exception {
        List<Collection<?>> queues = new ArrayList<Collection<?>>();
        // Private fields are read by name, so renaming one in BackgroundManager fails here with
        // NoSuchFieldException.
        for (String name : new String[]{"taskQueueLow", "taskQueueNormal", "taskQueueHigh", "lazyLoadTasks"}) {
            queues.add((Collection<?>) backgroundManagerField(name));
        }
        Map<?, ?> running = (Map<?, ?>) backgroundManagerField("taskThreadMap");
        // After a minute the wait ends even if tasks are still busy; nothing is thrown.
        long end = System.currentTimeMillis() + 60000;
        long quietSince = System.currentTimeMillis();
        // Polling every 50 ms, quiet needs about 30 polls in a row with nothing pending or
        // running.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
            idle();
            boolean busy = queues.stream().anyMatch(queue -> !queue.isEmpty());
            try { // the workers change the map meanwhile
                for (Object task : running.values().toArray()) {
                    // A task that is only scheduled for its next run does not count as busy.
                    busy |= !((CustomRunnable) task).isScheduled();
                }
            } catch (RuntimeException e) {
                busy = true;
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        // Runs whatever the last task handed to the main thread.
        idle();
    }

    private static Object backgroundManagerField(String name) throws Exception {
        Field field = BackgroundManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(Application.getBackgroundManager());
    }

    private static void print(Activity screen) {
        // Only the latest toast text can be read, so two toasts since the last print show as one.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("== " + screen.getClass().getSimpleName() + (shadowOf(screen).isTaskMovedToBack() ? " (app left: task moved to back)" : ""));
        printTexts(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier screen, so it prints only while it still
        // shows.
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
        printPages(root);
    }

    /** The text of the pages the web views show, without their markup. */
    private static void printPages(android.view.View view) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
            String page = shadowOf((WebView) view).getLastLoadData().data;
            // (?s) lets the style pattern span lines. Tags become spaces so words stay apart, e.g.
            // "<p>a</p><b>b</b>" gives "a b". The greedy match also drops everything between the
            // first <style and the last </style>.
            System.out.println("   [page] " + page.replaceAll("(?s)<style.*</style>", "").replaceAll("<[^>]*>", " ")
                    .replaceAll("\\s+", " ").trim());
        } else if (view instanceof ViewGroup && view.getVisibility() == android.view.View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
