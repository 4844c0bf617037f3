package nl.obvorix.framework.app;

import android.content.Intent;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Use this Class to manage {@link android.content.Intent}'s to start new {@link android.app.Activity}'s. This because there are differences
 * for setting Transition's between versions of Android.<br /><br />
 *
 * To start a new {@link android.app.Activity} use:<br />
 * ActivityTransitionManager::startActivity(Activity appActivity, Intent intent)
 * @see android.content.Intent
 */
public class ActivityTransitionManager {

    /**
     * The only instance of this class
     */
    private static ActivityTransitionManager instance;
    /**
     * The transition int for the animation on activity start
     */
    private static int startActivityAnimationIn;
    /**
     * The transition int for the animation on activity start
     */
    private static int startActivityAnimationOut;
    /**
     * The transition int for the animation on activity end
     */
    private static int finishActivityAnimationIn;
    /**
     * The transition int for the animation on activity end
     */
    private static int finishActivityAnimationOut;
    /**
     * Is this running on a system that support animations
     */
    private boolean hasActivityTransition;

    /**
     * Contains correct mapped activities to give
     */
    private Map<Class<? extends android.app.Activity>, Class<? extends android.app.Activity>> activityMap;

    /**
     * Create the {@link ActivityTransitionManager}
     */
    private ActivityTransitionManager() {
        // Transitions are only applied from API level 5 on. Build.VERSION.SDK is a string, so
        // parseInt throws if it is ever not numeric.
        hasActivityTransition = Integer.parseInt(Build.VERSION.SDK) >= 5;
        activityMap = new HashMap<Class<? extends android.app.Activity>, Class<? extends android.app.Activity>>();
    }

    /**
     * Gets the instance of the Activity transition manager
     *
     * @return The only instance of this class
     */
    public final static ActivityTransitionManager getInstance() {
        // Lazy creation without locking; two threads calling this at once for the first time could
        // each create an instance.
        if (instance == null)
            instance = new ActivityTransitionManager();
        return instance;
    }

    /**
     * Sets the animations used when a new {@link android.app.Activity} is started.
     *
     * @param animationIn The animation resource for the incoming {@link android.app.Activity}
     * @param animationOut The animation resource for the outgoing {@link android.app.Activity}
     */
    public static final void setStartActivityAnimations(int animationIn, int animationOut) {
        // These animations are static and shared by every caller; resource id 0 is passed as is
        // when never set.
        startActivityAnimationIn = animationIn;
        startActivityAnimationOut = animationOut;
    }

    /**
     * Sets the animations used when an {@link android.app.Activity} is finished.
     *
     * @param animationIn The animation resource for the incoming {@link android.app.Activity}
     * @param animationOut The animation resource for the outgoing {@link android.app.Activity}
     */
    public static final void setFinishActivityAnimations(int animationIn, int animationOut) {
        finishActivityAnimationIn = animationIn;
        finishActivityAnimationOut = animationOut;
    }

    /**
     * Starts a new {@link android.app.Activity} and starts a transition.
     *
     * @param oldActivity The {@link android.app.Activity} to start from
     * @param newActivity The {@link Class} to start
     */
    public void startActivity(final android.app.Activity oldActivity, final Class<? extends android.app.Activity> newActivity) {
        Intent intent = new Intent();
        startActivity(oldActivity, newActivity, intent);
    }

    /**
     * Starts a new {@link android.app.Activity} and starts a transition.
     *
     * @param oldActivity The {@link android.app.Activity} to start from
     * @param newActivity The {@link Class} to start
     * @param intent The {@link Intent} to give to the new {@link android.app.Activity}
     */
    public void startActivity(final android.app.Activity oldActivity, final Class<? extends android.app.Activity> newActivity,  Intent intent) {
        // The requested class is replaced by its registered mapping, if any, before the intent is
        // sent.
        intent.setClass(oldActivity, getCorrectActivity(newActivity));
        startActivity(oldActivity, intent);
    }

    /**
     * Starts a new {@link android.app.Activity} and starts a transition.
     *
     * @param oldActivity The {@link android.app.Activity} to start from
     * @param intent The {@link Intent} to give to the new {@link android.app.Activity}
     */
    public void startActivity(final android.app.Activity oldActivity, Intent intent) {
        oldActivity.startActivity(intent);
        // The transition is overridden after startActivity, as the platform requires for the next
        // transition to be affected.
        if (hasActivityTransition) {
            ApplicationSpecific.overridePendingTransition(oldActivity, startActivityAnimationIn, startActivityAnimationOut);
        }
    }

    /**
     * Starts the finish transition for the current {@link android.app.Activity}
     *
     * @param currentAcitivity The {@link android.app.Activity} that is finishing
     */
    public void finishActivity(android.app.Activity currentAcitivity) {
        if (hasActivityTransition) {
            // Only sets the pending transition; the caller must still call finish on the activity
            // itself.
            ApplicationSpecific.overridePendingTransition(currentAcitivity, finishActivityAnimationIn, finishActivityAnimationOut);
        }
    }

    /**
     * Register a class to give when a call to start a class is done. This is usefull if you have an
     * {@link android.app.Activity} wich needs 2 or more implementations depending on the Android SDK version.
     *
     * @param activity The key to give: "yourClassname.class"
     * @param activityToMapTo The {@link Class} to map to.
     */
    public void registerActivityToMap(Class<? extends android.app.Activity> activity, Class<? extends android.app.Activity> activityToMapTo) {
        // A later registration for the same key replaces the earlier one.
        activityMap.put(activity, activityToMapTo);
    }

    /**
     * Gets the correct class for a certain key. This is usefull if you have an
     * {@link android.app.Activity} wich needs 2 or more implementations depending on the Android SDK version.
     *
     * @param activity The key to get the value for: "yourClassname.class"
     * @return The {@link Class} to map to.
     */
    public Class<?> getCorrectActivity(Class<? extends android.app.Activity> activity) {
        Class<? extends android.app.Activity> mappedActivity = activityMap.get(activity);
        // Unregistered classes map to themselves, so mapping is optional.
        return mappedActivity != null ? mappedActivity : activity;
    }

    /**
     * Starts a new {@link android.app.Activity} and starts a transition.
     *
     * @param oldActivity The {@link android.app.Activity} to start from
     * @param newActivity The {@link Class} to start
     * @param requestCode The requestCode to give to the new {@link android.app.Activity} to check in {@linkplain android.app.Activity#onActivityResult(int, int, android.content.Intent) }
     */
    public void startActivityForResult(final android.app.Activity oldActivity, final Class<? extends android.app.Activity> newActivity, final int requestCode) {
        Intent intent = new Intent();
        startActivityForResult(oldActivity, newActivity, intent, requestCode);
    }

    /**
     * Starts a new {@link android.app.Activity} and starts a transition.
     *
     * @param oldActivity The {@link android.app.Activity} to start from
     * @param newActivity The {@link Class} to start
     * @param intent The {@link Intent} to give to the new {@link android.app.Activity}
     * @param requestCode The requestCode to give to the new {@link android.app.Activity} to check in {@linkplain android.app.Activity#onActivityResult(int, int, android.content.Intent) }
     */
    public void startActivityForResult(final android.app.Activity oldActivity, final Class<? extends android.app.Activity> newActivity, Intent intent, final int requestCode) {
        intent.setClass(oldActivity, getCorrectActivity(newActivity));
        startActivityForResult(oldActivity, intent, requestCode);
    }

    /**
     * Starts a new {@link android.app.Activity} and starts a transition.
     *
     * @param oldActivity The {@link android.app.Activity} to start from
     * @param intent The {@link Intent} to give to the new {@link android.app.Activity}
     * @param requestCode The requestCode to give to the new {@link android.app.Activity} to check in {@linkplain android.app.Activity#onActivityResult(int, int, android.content.Intent) }
     */
    public void startActivityForResult(final android.app.Activity oldActivity, Intent intent, final int requestCode) {
        // The request code is copied into the extras under "requestCode" so the started activity
        // can read it too.
        intent.putExtra("requestCode", requestCode);
        oldActivity.startActivityForResult(intent, requestCode);
        if (hasActivityTransition) {
            ApplicationSpecific.overridePendingTransition(oldActivity, startActivityAnimationIn, startActivityAnimationOut);
        }
    }

}
