/*
 * Acts as a start-up activity. onCreate records the start time, sets the application's first-start
 * flag from stored preferences and shows an optional layout. Each onResume queues a background
 * task. The task registers this activity with the application, runs the subclass's load, preloads
 * view mappings while time remains, then sleeps until minLoadTime has passed. When the task's
 * post-execute callback fires, the activity class given to the constructor is started.
 */
package nl.obvorix.framework.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public abstract class ApplicationLoader extends Activity {

    /**
     * Minimum milliseconds from onCreate until the application activity is started; subclasses may
     * change it.
     */
    protected int minLoadTime = 1250;
    private long started;
    private Class<? extends android.app.Activity> clazzApplication;

    public ApplicationLoader(Class<? extends android.app.Activity> clazzApplication) {
        this.clazzApplication = clazzApplication;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        started = System.currentTimeMillis();

        SharedPreferences generalPreferences = getSharedPreferences("framework_general", MODE_PRIVATE);
        // The stored flag defaults to true, so it reads true only until the false below is
        // committed; later launches read false.
        Application.setFirstTimeStartingUp(generalPreferences.getBoolean("firstTimeStartingUp", true));
        if (Application.isFirstTimeStartingUp()) {
            SharedPreferences.Editor editor = generalPreferences.edit();
            editor.putBoolean("firstTimeStartingUp", false);
            editor.commit();
        }

        // A value of -1 means no layout; subclasses override getLayout with a resource id to show
        // one.
        if (getLayout() != -1) {
            setContentView(getLayout());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLoading();
    }

    protected Class<? extends android.app.Activity> getClassApplication() {
        return clazzApplication;
    }

    public int getLayout() {
        return -1;
    }

    public void startLoading() {
        Application.getBackgroundManager().addTask(new CustomRunnable() {

            @Override
            public void runCode() {
                Application.initInBackground(ApplicationLoader.this);
                load();
                preloadMapTo();
                long timeToWait = timeLeft();
                if (timeToWait > 0) {
                    try {
                        Thread.sleep(timeToWait);
                    } catch (InterruptedException e) {
                        Debug.e(e);
                    }
                }
            }

            @Override
            public void onCustomRunnablePostExecute(CustomRunnableResponse response) {
                startApplication();
            }

        });
    }

    public abstract void load();

    private long timeLeft() {
        long timeWaited = System.currentTimeMillis() - started;
        // With minLoadTime 1250 and 400 ms since onCreate, this returns 850; at 1250 ms or later
        // it returns 0.
        if (timeWaited < minLoadTime) {
            return minLoadTime - timeWaited;
        } else {
            return 0;
        }
    }

    protected Class<?>[] getMapToClasses() {
        return null;
    }

    private void preloadMapTo() {
        Class<?>[] classes = getMapToClasses();
        if (classes != null) {
            for (Class<?> clazz : classes) {
                long timeLeft = timeLeft();
                // Mapping stops once the minimum time is used up, so later classes in the array
                // may stay unmapped.
                if (timeLeft <= 0) {
                    break;
                }
                ViewMapper.preloadFieldMapping(clazz);
            }
        }
    }

    public void startApplication() {
        Intent i = new Intent(this, clazzApplication);
        startActivity(i);
    }

}
