/*
 * Sets the app-wide framework options at startup: memory cache limit, debug and analytics flags,
 * push messaging, default activity animations and dialog builders. It also registers the turbo
 * database next to the framework's own databases. Push is switched on only when the platform SDK
 * level parses as 8 or higher. In that case the push library is configured and started, given its
 * intent receiver, and push is enabled or disabled according to the saved user setting.
 * PUSH_NOTIFICATIONS_ENABLED is the public flag recording whether that setup ran.
 */
package com.vallatec.nl.markets.turbo;

import android.os.Build;

import com.vallatec.nl.markets.turbo.content.UrbanAirshipReceiver;
import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.ui.dialog.NoInternetDialog;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Logger;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import nl.obvorix.framework.app.ActivityTransitionManager;
import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.widget.dialog.DialogBuilder;

public class Application extends nl.obvorix.framework.app.Application {

    public static final String FONT_HELVETICA_ROMAN = "HELVLTSR.TTF";
    public static final String FONT_HELVETICA_BOLD = "HELVLTSB.TTF";
    public static final String SERVICE_FEED = "http://www.turbo-feed.example/?eID=app_service";
    public static final String C2DM_SENDER = "push.sender@mail.example";
    public static final String TRANSPORT_MODE = "c2dm";
    /**
     * 2 × 1024 × 1024 bytes, used below as the default memory cache limit.
     */
    public static final int TWO_MEGABYTES = 2097152;
    // settings
    public static boolean PUSH_NOTIFICATIONS_ENABLED;

    // content pages
    public static final int INFORMATION_PAGE_ID = 294;
    public static final int CONTACT_PAGE_ID = 295;

    @Override
    public void onCreate() {
        super.onCreate();
        // set cache limit default
        CACHE_MANAGER_DEFAULT_MEMORY_CACHE_LIMIT = TWO_MEGABYTES;
        DEBUG_MODE_DATABASE_ENABLED = false;
        DEBUG_MODE_ENABLED = false;
        DEBUG_MODE_THREADING_ENABLED = false;
        ANALYTICS_ENABLED = true;
        ANALYTICS_DEBUG_MODE = false;
        if (!DEBUG_MODE_ENABLED) {
            ANALYTICS_KEY = "UA-XXXXXXX-X";
        }
        ANALYTICS_PRODUCT_NAME = "ABNTurbos";
        ANALYTICS_PRODUCT_VERSION = "2.2.1";
        PUSH_NOTIFICATIONS_ENABLED = false;
        try {
            // Build.VERSION.SDK is a string. A value that fails to parse lands in the catch and
            // leaves push disabled.
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                PUSH_NOTIFICATIONS_ENABLED = true;
            }
        } catch (Exception e) {
        }
        if (PUSH_NOTIFICATIONS_ENABLED) {
            if (DEBUG_MODE_ENABLED) {
                Logger.logLevel = 6;
            }
            // load from context to retain defaults
            AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
            options.c2dmSender = C2DM_SENDER;
            options.transport = TRANSPORT_MODE;
            // inProduction is true only when debug mode is off, as it is here.
            if (DEBUG_MODE_ENABLED) {
                options.inProduction = false;
            } else {
                options.inProduction = true;
            }
            // Every option field is set before takeOff receives the options. The PushManager calls
            // below rely on the library having been started here.
            UAirship.takeOff(this, options);

            PushManager.shared().setIntentReceiver(UrbanAirshipReceiver.class);
            // Push follows the user's stored choice, so a user who switched push off keeps it
            // disabled after a restart.
            if (SettingsActivity.isPushNotificationsEnabled()) {
                PushManager.enablePush();
            } else {
                PushManager.disablePush();
            }
        }
        // set default animations.
        ActivityTransitionManager.setStartActivityAnimations(R.anim.activity_slide_start_in, R.anim.activity_slide_start_out);
        ActivityTransitionManager.setFinishActivityAnimations(R.anim.activity_slide_end_in, R.anim.activity_slide_end_out);
        // dialog builders.
        DialogBuilder.addBuilder(new NoInternetDialog());
    }

    @Override
    protected void createDatabases() {
        super.createDatabases();
        // Built with the framework's getActivity() and added after the databases created by the
        // super call.
        Database turboDb = new TurboDb(getActivity());
        addDatabase(turboDb);
    }

    @Override
    public void setupDefaultSettings() {
        // no default settings needed.
    }

}
