package com.vallatec.nl.markets.turbo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.util.TurboUpdater;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.threading.BackgroundManager;
import nl.obvorix.framework.threading.CustomRunnable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import turboserver.TurboServer;

/**
 * Runs the app as its launcher starts it, against the replacement server in stubs/turboserver,
 * which the requests reach through the service.url setting. Helpers drive the screens: build the
 * activity a screen started, wait for background work, find views by their text.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced by serveEditedData, so stopServer stops whichever server is current at the end of
     * the test.
     */
    protected TurboServer server;

    @Before
    public void startServer() throws Exception {
        // Cleared before anything starts, so nothing the previous test built carries into the app
        // this test launches.
        resetProcessState();
        server = new TurboServer(new File("stubs/turboserver/data.json"));
        // Port 0 lets the server take a free port; the URL is built from the port that start
        // returns.
        System.setProperty("service.url", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("service.url");
    }

    /**
     * A real process starts with fresh static state; Robolectric keeps the classes between tests.
     */
    private static void resetProcessState() throws Exception {
        for (String name : new String[]{"com.vallatec.nl.markets.turbo.util.TurboUpdater",
                "com.vallatec.nl.markets.turbo.util.intent.IntentParserImpl", "nl.obvorix.framework.net.ConnectionManager"}) {
            // Each named class must keep a static field called "instance"; if one is renamed,
            // every test fails here with NoSuchFieldException.
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The map is emptied in place rather than replaced.
        Field cached = Class.forName("com.vallatec.nl.markets.turbo.util.TurboCache").getDeclaredField("cachedModels");
        cached.setAccessible(true);
        ((Map<?, ?>) cached.get(null)).clear();
        // Without this, listeners registered by the previous test's screens would also hear this
        // test's database changes.
        Database.databaseListeners.clear();
    }

    /** Launches the app from its launcher activity and returns the screen after the splash. */
    protected Activity launch() {
        // setup takes the splash through create, start and resume.
        Activity splash = Robolectric.buildActivity(ApplicationLoader.class).setup().get();
        // The splash starts the next screen from queued work, so this waits up to 10 s for a
        // started intent. The peek leaves that intent in place for next.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        return next(splash);
    }

    /** Launches the app with the disclaimer accepted, as on every launch after the first. */
    protected HomeActivity launchHome() {
        // commit writes the value before the launch reads it.
        Application.getGlobalSavedValuesEditor().putBoolean(DisclaimerActivity.DISCLAIMER_ACCEPTED, true).commit();
        // This throws ClassCastException if the launch ends on some screen other than home.
        return (HomeActivity) launch();
    }

    /** Builds and shows the activity that the app started last. */
    protected <T extends Activity> T next(Activity from) {
        T activity = AppTestBase.<T>nextController(from).get();
        idle();
        return activity;
    }

    /** As next, keeping the controller that turns or closes the screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> nextController(Activity from) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // is built only once. A second call sees the screen started after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started from " + from);
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The intent is built through a parcel, so the new screen's extras are copies, as on a
            // device.
            return Robolectric.buildActivity(cls, crossed(intent)).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Keeps the three normal-priority background workers busy, as on a slow device, until the
     * returned latch is counted down.
     */
    protected static CountDownLatch holdWorkers() throws InterruptedException {
        // The count of 3 matches the three workers. If fewer run at once, held never reaches zero
        // and the assertion below fails after 10 s.
        CountDownLatch held = new CountDownLatch(3);
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            Application.getBackgroundManager().addTask(new CustomRunnable() {
                @Override
                public void runCode() {
                    held.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        // The interrupt flag is kept, so the worker can see it was interrupted.
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        // Once all three tasks are running, any task added afterwards waits for a free worker.
        assertTrue(held.await(10, TimeUnit.SECONDS));
        // The caller must count this down. Otherwise the workers stay blocked, and their threads
        // outlive the test.
        return release;
    }

    /** Runs what is queued on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, running the main thread, until the condition holds; fails after timeoutMs. */
    protected static void waitFor(Callable<Boolean> condition, long timeoutMs) {
        // The condition is checked before the deadline, so a condition that first holds after the
        // timeout still passes once.
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                // Runs the main thread before each check, so results that background work posted
                // to it can arrive.
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met within " + timeoutMs + " ms");
                }
                Thread.sleep(50);
            }
        } catch (AssertionError e) {
            // An assertion from the condition, or the timeout, passes through unchanged. Other
            // exceptions are wrapped so they fail the test.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen shows a view with this text. */
    protected static TextView waitForText(Activity activity, String text) {
        waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null, 15000);
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The shown view whose text is exactly this, or null. */
    protected static TextView findText(View root, String text) {
        for (TextView view : texts(root)) {
            // getText can return styled text, so it is compared as a plain string. The match is
            // exact and case-sensitive.
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** Every shown text view under root, in layout order. */
    protected static List<TextView> texts(View root) {
        List<TextView> found = new ArrayList<TextView>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        // A hidden or gone group hides everything under it, so its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and edit fields are TextViews too, so they are collected and can be found by
            // their text.
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    /** Clicks the shown view with this text (or the list row holding it) and runs what the click queued. */
    protected static void click(Activity activity, String text) {
        press(waitForText(activity, text));
        idle();
    }

    /** A change to the server's data, e.g. leaving out a page. */
    protected interface DataEdit {
        void apply(JSONObject data) throws Exception;
    }

    /**
     * Replaces the server by one on an edited copy of data.json in a temp folder (it serves no
     * images); the app's requests go to it from now on.
     */
    protected void serveEditedData(DataEdit edit) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/turboserver/data.json").toPath()),
                StandardCharsets.UTF_8));
        edit.apply(data);
        // Each call gets its own folder. The file is registered for deletion after the folder, so
        // it is deleted first at exit, leaving the folder empty enough to delete.
        File dir = Files.createTempDirectory("turboserver").toFile();
        dir.deleteOnExit();
        File file = new File(dir, "data.json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The new server takes a new free port, and service.url is pointed at it.
        server.stop();
        server = new TurboServer(file);
        System.setProperty("service.url", "http://127.0.0.1:" + server.start(0));
    }

    /**
     * Taps what a person would, by its text, once it shows (waiting up to 30 s): a view of the
     * shown dialog, "Back" (the key), a view of the screen (a list row by its item click; a view
     * by its text, description or drawable), or else an options menu item as the system builds
     * the menu. A disabled view is not clicked; the tap says so.
     */
    protected static void tap(Activity activity, String text) {
        // A one-element array, because the lambda cannot assign a local. It keeps the target found
        // by the last check.
        Object[] target = new Object[1];
        waitFor(() -> (target[0] = target(activity, text)) != null, 30000);
        // Identity with the activity means the text was "Back" with no matching view in the
        // dialog.
        if (target[0] == activity) {
            // A key down and a key up together, as one press of the key.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (target[0] instanceof RoboMenuItem) {
            ((RoboMenuItem) target[0]).click();
        } else if (!((View) target[0]).isEnabled()) {
            // Reported instead of failed, so a sequence of taps goes on.
            System.out.println("   (" + text + " is disabled: not tapped)");
        } else {
            press((View) target[0]);
        }
        idle();
    }

    /** What a tap on text reaches now: a view, a menu item, or the activity for the Back key; else null. */
    private static Object target(Activity activity, String text) {
        // Only the latest dialog is searched. A dismissed one is ignored, and the screen is
        // searched instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        // A "Back" view in a showing dialog is clicked. Otherwise "Back" is the key, even when the
        // screen shows that text.
        if (view == null && "Back".equals(text)) {
            return activity;
        } else if (view != null || (view = find(activity.getWindow().getDecorView(), text)) != null) {
            return view;
        }
        // The menu is rebuilt on each check, so it reflects the screen's current state.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu.findMenuItem(text);
    }

    private static View find(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            ArrayList<View> described = new ArrayList<View>();
            root.findViewsWithText(described, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            // The first view with a matching description is used if several match.
            view = described.isEmpty() ? null : described.get(0);
        }
        // Images come last, matched by the resource name of their drawable.
        return view != null ? view : findImage(root, text);
    }

    private static void press(View view) {
        // Walks up from the view until one has its own click listener, and stops at the root,
        // whose parent is not a View.
        for (View row = view; row.getParent() instanceof View && !row.hasOnClickListeners(); row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                // A row of a list gets the list's item click with the adapter's id, as a touch on
                // the row would.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // With no list on the way up, the found view itself is clicked.
        view.performClick();
    }

    /**
     * Runs work on a BackgroundManager thread, where the framework wants database and network
     * calls, waits for it and returns its result.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T background(Callable<T> work) {
        // Holds {result, exception}. It is null until the work ends, so a null result still counts
        // as done.
        final AtomicReference<Object[]> done = new AtomicReference<Object[]>();
        Application.getBackgroundManager().addTask(new CustomRunnable() {
            @Override
            public void runCode() {
                try {
                    done.set(new Object[]{work.call(), null});
                } catch (Exception e) {
                    done.set(new Object[]{null, e});
                }
            }
        });
        // The main thread keeps running while this waits, so work that posts to it can finish.
        waitFor(() -> done.get() != null, 10000);
        if (done.get()[1] != null) {
            // Wrapped, so a checked exception from the work fails the test.
            throw new AssertionError(done.get()[1]);
        }
        return (T) done.get()[0];
    }

    /**
     * The BackgroundManager's threads outlive a test; cancels the repeating updates the test's
     * screens left with TurboUpdater so they do not deliver into the next test.
     */
    @After
    public void cancelUpdates() throws Exception {
        // The values of the "tasks" map are assumed to be CustomRunnables.
        Field tasks = TurboUpdater.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        for (Object task : ((Map<?, ?>) tasks.get(TurboUpdater.getInstance())).values()) {
            ((CustomRunnable) task).cancel();
        }
        // The scheduler hands a cancelled task back within a second; once the app has ended it
        // cannot, and its thread would then spin on that task for good.
        Field scheduled = BackgroundManager.class.getDeclaredField("scheduledTasks");
        scheduled.setAccessible(true);
        // The queue is read in place, so it is copied before each look.
        List<?> queue = (List<?>) scheduled.get(Application.getBackgroundManager());
        waitFor(() -> {
            try {
                // The scheduler changes the list while it is copied. A failed copy counts as "not
                // yet" and is tried again, for up to 5 s.
                return new ArrayList<Object>(queue).stream().noneMatch(task -> ((CustomRunnable) task).isCanceled());
            } catch (RuntimeException e) {
                return false;
            }
        }, 5000);
    }

    /**
     * An intent as the started screen gets it from the system: its extras cross in a parcel, so
     * the screen works on copies of the objects put in them.
     */
    protected static Intent crossed(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewound so reading starts at the first byte written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled even if reading the intent back fails.
            parcel.recycle();
        }
    }

    /**
     * Goes back from a finished screen to the one below it as the system does: a screen that was
     * started for a result gets the finished one's result code and data.
     */
    protected static <T extends Activity> T returnTo(T below, Activity finished) {
        // A "requestCode" extra marks a screen that was started for a result. Without it, the
        // screen below is returned untouched.
        if (finished.getIntent().hasExtra("requestCode")) {
            Intent data = shadowOf(finished).getResultIntent();
            // The data is crossed like extras, so the screen below gets copies. Null data stays
            // null.
            shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), data == null ? null : crossed(data));
            idle();
        }
        return below;
    }

    /** A shown image without text or description, by the name of the drawable it shows (e.g. icon_filter). */
    private static View findImage(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // A drawable that was not made from a resource has no positive id, and is skipped.
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            if (id > 0 && name.equals(view.getResources().getResourceEntryName(id))) {
                return view;
            }
        }
        // Depth first; the first match wins. A leaf ends the loop at once through the instanceof
        // check.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View image = findImage(((ViewGroup) view).getChildAt(i), name);
            if (image != null) {
                return image;
            }
        }
        return null;
    }

    /**
     * Fills in a form field by the text shown at it: the spinner showing label selects the item
     * value; otherwise the text field after the label gets value.
     */
    protected static void enter(Activity activity, String label, String value) {
        View view = waitForText(activity, label);
        // Walks up from the label. A spinner above it means the label is the spinner's shown
        // selection.
        for (View up = view; up.getParent() instanceof View; up = (View) up.getParent()) {
            if (up instanceof Spinner) {
                Spinner spinner = (Spinner) up;
                for (int i = 0; i < spinner.getCount(); i++) {
                    // There is no break, so with duplicate items the last matching position is
                    // selected.
                    if (value.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                        spinner.setSelection(i);
                    }
                }
                // Runs the layout, where the spinner reports the new selection to its listener.
                idle();
                return;
            }
        }
        // Otherwise the field must be a later sibling of the label in the same parent.
        ViewGroup row = (ViewGroup) view.getParent();
        for (int i = row.indexOfChild(view) + 1; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof EditText) {
                ((EditText) row.getChildAt(i)).setText(value);
                return;
            }
        }
        throw new AssertionError("no field after " + label);
    }

    /** As on a device when a screen starts another: the screen below pauses. */
    protected static void pause(Activity activity) {
        // Calls the lifecycle method directly, outside any ActivityController.
        new Instrumentation().callActivityOnPause(activity);
        idle();
    }

    /** As on a device when the screen in front has finished: the screen below resumes. */
    protected static void resume(Activity activity) {
        new Instrumentation().callActivityOnResume(activity);
        idle();
    }

    static {
        // As on a device: a spinner tells its listener of a new selection when it lays out, not
        // at once on every setSelection (the transaction form selects from within its listener).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }
}
