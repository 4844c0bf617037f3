package nl.obvorix.framework.view.viewmap;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Search order: rootView if set, otherwise the fragment's view, then the host activity.
 */
public class FragmentViewGetter implements ViewGetter {

	private Fragment fragment;
	private View rootView;

	/**
	 * Simply set the Fragment to get the views from
	 *
	 * @param fragment
	 */
	public void setFragment(Fragment fragment) {
		if (fragment == null)
			throw new IllegalArgumentException("fragment is null, aborting.");
		this.fragment = fragment;

		// No rootView, so the fragment's own view is used.
		this.rootView = null;
	}


	/**
	 * Set the Fragment to get the views from, but look them up in the rootView instead of the fragment's own view
	 *
	 * @param fragment
	 * @param rootView
	 */
	public void setFragment(Fragment fragment, View rootView) {
		if (fragment == null)
			throw new IllegalArgumentException("fragment is null, aborting.");
		this.fragment = fragment;
		this.rootView = rootView;
	}

	@Override
	public Object get(int resourceId) {
		if (this.fragment == null)
			throw new IllegalStateException("this.fragment is null, aborting.");

		// Determine which view it is using rootView or one retrieved from fragment
		View baseView;
		if (this.rootView != null) {
			baseView = this.rootView;
		} else {
			baseView = fragment.getView();
		}

		// Get the parent activity for final fallback
		Activity parent = fragment.getActivity();

		View foundView;
		// With a base view, a miss falls through to the activity and may still return null. With
		// no base view and no activity, lookup is impossible and throws.
		if (baseView != null) {
			// Get the view from the fragment
			foundView = baseView.findViewById(resourceId);

			// Try again in the parent activity, but only if there is one
			if (foundView == null && parent != null) {
				foundView = parent.findViewById(resourceId);
			}
		} else if (parent != null) {
			// Get the view from the parent activity
			foundView = parent.findViewById(resourceId);
		} else {
			// Well, we can only cancel
			throw new IllegalStateException("The fragment has no valid view or parent activity");
		}
		return foundView;
	}

	/**
	 * Drops both references so no fragment or view is held statically.
	 */
	@Override
	public void clear() {
		this.fragment = null;
		this.rootView = null;
	}
}
