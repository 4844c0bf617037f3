/*
 * Resolves ids against an activity for view mapping and returns a view or, for a support
 * FragmentActivity host, a Fragment. The activity comes from the constructor or setActivity, get
 * reads it, and clear releases it.
 */
package nl.obvorix.framework.view.viewmap;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class ActivityViewGetter implements ViewGetter {

	private Activity activity;


	public ActivityViewGetter() {
		this(null);
	}


	public ActivityViewGetter(Activity activity) {
		this.activity = activity;
	}


	public void setActivity(Activity activity) {
		if (activity == null)
			throw new IllegalArgumentException("activity is null, aborting.");
		this.activity = activity;
	}


	/**
	 * When a view is found, it is returned unless it is a NoSaveStateFrameLayout container, in
	 * which case the fragment registered under the same id is returned instead.
	 */
	@Override
	public Object get(final int resourceId) {
		if (this.activity == null)
			throw new IllegalArgumentException("this.activity is null, aborting.");

		boolean isFragmentActivity = activity instanceof FragmentActivity;
		FragmentManager fragmentManager = null;
		if(isFragmentActivity) {
			fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
		}

		Object object = activity.findViewById(resourceId);
		if(object != null) {
			// Get the fragment if its in a NoSaveStateFrameLayout
			if("android.support.v4.app.NoSaveStateFrameLayout".equals(object.getClass().getName()) && fragmentManager != null) {
				object = fragmentManager.findFragmentById(resourceId);
			}
		} else if(isFragmentActivity && fragmentManager != null) {
			// With no view for the id, a FragmentActivity falls back to its fragment manager, and
			// this lookup can still yield null.
			object = fragmentManager.findFragmentById(resourceId);
		} else {
			// A plain activity with no view for the id fails here instead of returning null.
			throw new IllegalArgumentException(String.format(
					"No resourceId with resourceId `%d` was found",
					resourceId));
		}

		return object;
	}


	@Override
	public void clear() {
		this.activity = null;
	}
}
