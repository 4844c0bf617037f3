package nl.obvorix.framework.view.viewmap;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import nl.obvorix.framework.widget.adapter.AbstractAdapterViewItemView;

/**
 * Using the {@link ViewMapper#populate(Activity)} method it is possible to map components from the main xml of an to an
 * activity using the MapTo tag. <br/>
 * <br/>
 * for example:<br/>
 * <code>
 * &#064;MapTo(R.id.widget_dialog_ok)
 * private TextView widgetDialogOk;
 * </code><br/>
 * this will set the value of the field <code>widgetDialogOk</code> with the view having the id of
 * <code>R.id.widget_dialog_ok</code>. This will work for all declared fields in the inserted class including private
 * ones.
 * <p/>
 * Use the {@link ViewMapper#preloadFieldMapping(Class)} as soon as possible to preload the mapping, use this method
 * before you instantiate any class that you want to map.
 * <p/>
 * NULL checks are done when mapping, an IllegalStateException is thrown in case the mapping can't be fulfilled
 * <p/>
 * Performance is pretty good, but to minimize the amount of reflection the view field mapping is cached
 */
public class ViewMapper {

	/**
	 * The mapper and the getters are static and shared, with no synchronization, so populate must
	 * only run on one thread at a time, normally the UI thread. Each getter is set, used and
	 * cleared within a single call.
	 */
	private static ViewMapperImpl mapper = new ViewMapperImpl();

	/** Reusable cached static activityGetter */
	private static ActivityViewGetter activityGetter = new ActivityViewGetter();

	/** Reusable cached static dialogGetter */
	private static DialogViewGetter dialogGetter = new DialogViewGetter();

	/** Reusable cached static AbstractAdapterItemViewViewGetter */
	private static AbstractAdapterItemViewViewGetter itemViewGetter = new AbstractAdapterItemViewViewGetter();

	/** Reusable static fragmentViewGetter */
	private static FragmentViewGetter fragmentViewGetter = new FragmentViewGetter();

	/** Reusable static viewGetter */
	private static ViewViewGetter viewGetter = new ViewViewGetter();


	private ViewMapper() {
	}


	/**
	 * Populate all found MapTo fields of the given view, looking up the mapped views in <code>baseView</code>
	 * 
	 * @param view
	 * @param baseView
	 */
	public static void populateFrom(View view, View baseView) {
		if (view == null)
			throw new IllegalArgumentException("view is null, aborting.");
		if (baseView == null)
			throw new IllegalArgumentException("baseView is null, aborting.");

		viewGetter.setView(baseView);
		mapper.populate(viewGetter, view);

		// Clearing avoids keeping the last view alive through the static getter. If populate
		// throws, the clear is skipped.
		viewGetter.clear();
	}


	/**
	 * Populate the MapTo fields of this dialog
	 * 
	 * @param dialog
	 */
	public static void populate(Dialog dialog) {
		if (dialog == null)
			throw new IllegalArgumentException("dialog is null, aborting.");

		dialogGetter.setDialog(dialog);
		mapper.populate(dialogGetter, dialog);

		dialogGetter.clear();
	}


	/**
	 * Populate the MapTo fields of this ListItemView
	 * 
	 * @param itemView
	 */
	public static void populate(AbstractAdapterViewItemView<?> itemView) {
		if (itemView == null)
			throw new IllegalArgumentException("itemView is null, aborting.");

		itemViewGetter.setItemView(itemView);
		mapper.populate(itemViewGetter, itemView);

		itemViewGetter.clear();
	}


	/** Populate the Fragment-View fields with this fragment */
	public static void populate(Fragment fragment) {
		if (fragment == null)
			throw new IllegalArgumentException("fragment is null, aborting.");

		fragmentViewGetter.setFragment(fragment);
		mapper.populate(fragmentViewGetter, fragment);

		fragmentViewGetter.clear();
	}


	/**
	 * Use the given rootView for the Fragment-View fields, if not found the Activity will be used as last resort
	 * 
	 * populate the fragment fields with this custom rootView and fragment
	 */
	public static void populate(Fragment fragment, View rootView) {
		if (fragment == null)
			throw new IllegalArgumentException("fragment is null, aborting.");

		fragmentViewGetter.setFragment(fragment, rootView);
		mapper.populate(fragmentViewGetter, fragment);

		fragmentViewGetter.clear();
	}


	/**
	 * Populate the MapTo fields of this view
	 * 
	 * @param view
	 */
	public static void populate(View view) {
		if (view == null)
			throw new IllegalArgumentException("view is null, aborting.");

		viewGetter.setView(view);
		mapper.populate(viewGetter, view);

		viewGetter.clear();
	}


	/**
	 * Populate the MapTo fields of this activity
	 * 
	 * @param activity
	 */
	public static void populate(Activity activity) {
		if (activity == null)
			throw new IllegalArgumentException("activity is null, aborting.");

		activityGetter.setActivity(activity);
		mapper.populate(activityGetter, activity);

		activityGetter.clear();
	}


	/**
	 * Preload the mapping for a given class<br/>
	 * <b>For performance reasons</b>
	 * 
	 * @param lookupClass
	 */
	public static void preloadFieldMapping(Class<?> lookupClass) {
		mapper.preloadFieldMapping(lookupClass);
	}
}
