/*
 * Lifecycle and helper operations an activity forwards to a servant, plus event tracking inherited
 * from IGoogleAnalyticsHelper; ActivityServant implements it and FragmentActivity delegates to it.
 */
package nl.obvorix.framework.app.helper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public interface IActivityServant extends IGoogleAnalyticsHelper {
	
	void onCreate(Bundle savedInstanceState);

	int setCrossActivityObject(Object obj);

	Object getCrossActivityObject(int pointer);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void finish();

    void onResume();

    void onPause();

	void onDestroy();

	SharedPreferences getActivitySavedPreferences();

	SharedPreferences.Editor getActivitySavedValuesEditor();

}
