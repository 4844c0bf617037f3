package nl.obvorix.framework.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import nl.obvorix.framework.app.fragments.FragmentActivity;
import nl.obvorix.framework.app.helper.IGoogleAnalyticsHelper;
import nl.obvorix.framework.app.helper.NullGoogleAnalyticsHelper;
import nl.obvorix.framework.cache.CacheManager;
import nl.obvorix.framework.database.Database;
import nl.obvorix.framework.database.FrameworkDb;
import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.threading.BackgroundManager;

/**
 * The complete Application for working with the Framework.<br /><br />
 *
 * Extend this for all your Applications. After which use Application.getActivity(); to get the current Activity. This is the
 * place where everything is managed.<br /><br />
 *
 * What are you able to do:<br />
 * <li>- Define startup settings:</li>
 * <li>-- ANALYTICS_KEY</li>
 * <li>-- ANALYTICS_PRODUCT_NAME</li>
 * <li>-- ANALYTICS_PRODUCT_VERSION</li>
 * <li>-- ANALYTICS_DISPATCH_INTERVAL</li>
 * <li>-- ANALYTICS_ENABLED</li>
 * <li>-- DEBUG_MODE_DATABASE_ENABLED</li>
 * <li>-- CACHE_MANAGER_DEFAULT_MEMORY_CACHE_LIMIT</li>
 * <li>-- CACHE_MANAGER_DEFAULT_FILE_CACHE_LIMIT</li>
 * <li>-- BackgroundManager</li>
 * <li>-- Database's</li>
 * <li>-- CacheManager</li>
 * <br /><br />
 *
 * @see BackgroundManager
 * @see CacheManager
 * @see Database
 *
 */
public abstract class Application extends android.app.Application {

    /**
     * The current version of the framework
     */
    public final static String FRAMEWORK_VERSION = "2.0.2";

    /**
     * Milliseconds after the no internet connection dialog was closed before it may be shown again.
     */
    public final static int NO_INTERNET_CONNECTION_DIALOG_TIMEOUT = 10000;

    /**
     * The instance of {@link Application}
     */
    private static Application instance;

    /**
     * The Google analytics key
     */
    protected String ANALYTICS_KEY = "UA-00000000-0";

    /**
     * The product name reported to Google analytics
     */
    protected String ANALYTICS_PRODUCT_NAME = "Framework";

    /**
     * The product version number reported to Google analytics
     */
    protected String ANALYTICS_PRODUCT_VERSION = FRAMEWORK_VERSION;

    /**
     * The google analytics dispatch interval.
     */
    protected int ANALYTICS_DISPATCH_INTERVAL = 20;

    /**
     * Enable google analytics
     */
    protected boolean ANALYTICS_ENABLED = false;

    /**
     * Enable google analytics debug mode
     */
    protected boolean ANALYTICS_DEBUG_MODE = false;

    /**
     * Enable databases use debug
     */
    protected boolean DEBUG_MODE_DATABASE_ENABLED = false;

    /**
     * Enable debug mode
     */
    protected boolean DEBUG_MODE_ENABLED = true;

    /**
     * Enable threading debug mode
     */
    protected boolean DEBUG_MODE_THREADING_ENABLED = false;

    /**
     * The initial memory cache limit
     */
    protected int CACHE_MANAGER_DEFAULT_MEMORY_CACHE_LIMIT = 2 * 1024 * 1024;

    /**
     * The initial file cache limit
     */
    protected int CACHE_MANAGER_DEFAULT_FILE_CACHE_LIMIT = 5 * 1024 * 1024;

    /**
     * The Background Manager
     */
    protected BackgroundManager BACKGROUND_MANAGER = null;

    /**
     * The cache manager
     */
    protected CacheManager CACHE_MANAGER = null;

    /**
     * The database list
     */
    protected Map<String, Database> DATABASES = null;

    /**
     *  The current activity
     */
    protected android.app.Activity APPLICATION_ACITIVITY = null;

    /**
     * The application
     */
    protected Application APPLICATION = null;

    /**
     * Is this activity running for the first time since startup
     */
    private boolean firstTimeStartingUp = false;

    /**
     * Are the databases configured
     */
    private boolean needToDefineDatabase = true;

    /**
     * Is the cache manager loaded
     */
    private volatile Boolean isCacheManagerLoaded;

    /**
     * Create a new {@link Application}
     */
    public Application() {
        // Every static accessor below goes through this instance, so they fail with a
        // NullPointerException if used before the Application is constructed.
        instance = this;
    }

    /**
     * The current context. Allways use this one so the correct instace of the application is used.
     * @return The current context
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * This method sets up a BackgroundManager and the database map, then applies the default settings.
     */
    @Override
    public void onCreate() {
        isCacheManagerLoaded = false;

        // The single shared background manager is created before setupDefaultSettings so
        // subclasses may reconfigure or replace it there.
        BACKGROUND_MANAGER = new BackgroundManager(1, 3, 2, 1, 1);

        DATABASES = new HashMap<String, Database>();
        APPLICATION = this;

        // Subclasses override the protected settings here; values read later, such as the cache
        // limits, take effect only if set now.
        setupDefaultSettings();

        // Forces the connection manager to exist once the settings are applied.
        ConnectionManager.getInstance();
        super.onCreate();
    }

    /**
     * Fill the parameter with the correct variables of your application.
     */
    protected void setupDefaultSettings() {
        
    }

    /**
     * Get the background manager. The background manager takes care of threading out of the box. You can use this by adding new tasks
     * via the addTask method.
     *
     * @return The current background manager. Only 1 BackgroundManager can exist.
     */
    public static final BackgroundManager getBackgroundManager() {
        return instance.BACKGROUND_MANAGER;
    }

    /**
     * Gets the cache manager. The cache manager takes care of the memroy and file cache.
     *
     * @return The current cache manager (Only 1 cache manager can exist), or loads a new one if it still haven't got loaded yet.
     */
    public static final CacheManager getCacheManager() {
        // Lazy creation on first use so setupDefaultSettings has already set the cache limits. The
        // lock is taken on the application, and the null check inside decides creation.
        if (!instance.isCacheManagerLoaded) {
            synchronized (instance) {
                if (instance.CACHE_MANAGER == null) {
                    // With the defaults this gives a 2 MB memory cache and a 5 MB file cache.
                    instance.CACHE_MANAGER = new CacheManager(instance.CACHE_MANAGER_DEFAULT_MEMORY_CACHE_LIMIT, 1000, instance.CACHE_MANAGER_DEFAULT_FILE_CACHE_LIMIT);
                    instance.isCacheManagerLoaded = true;
                }
            }
        }
        return instance.CACHE_MANAGER;
    }

    /**
     * Gets the database requested.
     * @param db The name of the database needed
     * @return The {@link Database}, or null if it was not added
     */
    public static final Database getDatabase(String db) {
        return instance.DATABASES.get(db);
    }

    /**
     * Add a new database. The database must be written first of course. But after the application started it is possible to add additianal
     * databases via this method.
     *
     * @param db The database
     */
    public static void addDatabase(Database db) {
        // Databases are keyed by their name; adding one with an existing name replaces the old
        // one.
        instance.DATABASES.put(db.getDatabaseName(), db);
    }

    /**
     * Creates the databases. You can use this method to initialize one time all the databases the framework must have for running.
     * It is called when the first {@link android.app.Activity} is started.
     */
    protected void createDatabases() {
        // Uses the current activity as context, so it must run after APPLICATION_ACITIVITY is set.
        Database framework = new FrameworkDb(getActivity());
        instance.DATABASES.put(framework.getDatabaseName(), framework);
    }
    
    /**
     * Gets the current activity. This always the last {@link android.app.Activity} wich was registered as started.<br /><br />
     *
     * This method normally is not needed to be used outside the framework. But it can be usefull for using Toast's.
     *
     * @return The current {@link android.app.Activity}
     */
    public static final android.app.Activity getActivity() {
        return instance.APPLICATION_ACITIVITY;
    }

    /**
     * This is a methdoc used by the framework to trigger tracking event's in Google Analytics. This is almost the same as the getActivity().
     * But there's a difference. If a class wants to use a Google Analytics the following code needs to be executed.
     *
     * IGoogleAnalyticsHelper obj = Application.getGoogleAnalyticsHelper();
     * if (obj != null) {
     *      obj.trackEvent("Home", "LoginButton");
     * }
     *
     * Be aware to use the interface only(!) in your code. Do not cast this interface back to the original, else the functionallity may vanish easily.
     *
     * @return The {@link IGoogleAnalyticsHelper} for google Analytics tracking
     */
    public static final IGoogleAnalyticsHelper getGoogleAnalyticsHelper() {
        IGoogleAnalyticsHelper helper = null;
        // Only framework activities can track events; any other activity, or none, gets a helper
        // that does nothing.
        if (instance.APPLICATION_ACITIVITY instanceof Activity) {
            helper = (Activity)instance.APPLICATION_ACITIVITY;
        } else if (instance.APPLICATION_ACITIVITY instanceof FragmentActivity) {
            helper = (FragmentActivity) instance.APPLICATION_ACITIVITY;
        } else {
            helper = new NullGoogleAnalyticsHelper();
        }
        return helper;
    }

    /**
     * This method is called when a new activity is started.<br /><br />
     *
     * What is does internally:<br />
     * <li>On first call it will build the databases on the current thread.</li>
     *
     * @param activity The {@link android.app.Activity} wich was started
     */
    public static void startedNewActivity(android.app.Activity activity) {
        // The activity is recorded first so createDatabases can use it as its context.
        instance.APPLICATION_ACITIVITY = activity;

        // Databases are built once, on the first started activity, on the calling thread.
        if (instance.needToDefineDatabase) {
            instance.APPLICATION.createDatabases();
            instance.needToDefineDatabase = false;
        }
    }

    /**
     * This method is called when an activity is completed.
     */
    public static void stoppedActivity() {
    }

    /**
     * Sets the current activity while loading in the background.
     *
     * @param activity The loading {@link android.app.Activity}
     */
    public static void initInBackground(android.app.Activity activity) {
        instance.APPLICATION_ACITIVITY = activity;
    }

    /**
     * This method is called before the class will be destroyed
     */
    @Override
    public void onTerminate() {
        BACKGROUND_MANAGER = null;
        APPLICATION_ACITIVITY = null;
        DATABASES = null;
        // The cache manager exists only once getCacheManager was called.
        if (CACHE_MANAGER != null) {
            CACHE_MANAGER.clearMemCache();
        }
        CACHE_MANAGER = null;

        super.onTerminate();
    }

    /**
     * Returns the google analytics dispatch interval.
     *
     * @return The google analytics dispatch interval
     */
    public static int getGoogleAnalyticsDispatchInterval() {
        return instance.ANALYTICS_DISPATCH_INTERVAL;
    }

    /**
     * Set weither this is running for the first time after startup
     *
     * @param firstTimeStartingUp First time since startup?
     */
    public static void setFirstTimeStartingUp(boolean firstTimeStartingUp) {
        instance.firstTimeStartingUp = firstTimeStartingUp;
    }

    /**
     * Is it running for this first time?
     *
     * @return First time since startup?
     */
    public static boolean isFirstTimeStartingUp() {
        return instance.firstTimeStartingUp;
    }

    public static SharedPreferences getGlobalSavedValues() {
        // The "application" and "preferences" files are separate private stores.
        return instance.getSharedPreferences("application", MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getGlobalSavedValuesEditor() {
        SharedPreferences pref = getGlobalSavedValues();
        return pref.edit();
    }

    public static SharedPreferences getPreferences() {
        return instance.getSharedPreferences("preferences", MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPreferencesEditor() {
        SharedPreferences pref = getPreferences();
        return pref.edit();
    }

    public static boolean isAnalyticsEnabled() {
        return instance.ANALYTICS_ENABLED;
    }

    public static boolean isAnalyticsDebugEnabled() {
        return instance.ANALYTICS_DEBUG_MODE;
    }

    public static String getAnalyticsKey() {
        return instance.ANALYTICS_KEY;
    }

    public static String getAnalyticsProductName() {
        return instance.ANALYTICS_PRODUCT_NAME;
    }

    public static String getAnalyticsProductVersion() {
        return instance.ANALYTICS_PRODUCT_VERSION;
    }

    public static boolean isDebugModeDatabaseEnabled() {
        return instance.DEBUG_MODE_DATABASE_ENABLED;
    }
    
    public static boolean isDebugModeThreadingEnabled() {
        return instance.DEBUG_MODE_THREADING_ENABLED;
    }

    public static boolean isDebugModeEnabled() {
        return instance.DEBUG_MODE_ENABLED;
    }

    public static String getLocalLanguageCode() {
        return instance.getResources().getConfiguration().locale.getLanguage();
    }

}
