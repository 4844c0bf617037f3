package nl.obvorix.framework.widget.tab;

import android.view.View;
import android.widget.ViewFlipper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import nl.obvorix.framework.app.IActivity;
import nl.obvorix.framework.app.IActivityNonConfigurationChangeListener;

/**
 * Door middel van de TabManager wordt het switchen tussen de verschillende
 * tabbladen verzorgd.
 */
public class TabManager implements View.OnClickListener, IActivityNonConfigurationChangeListener {

	/**
	 * The Interface ITabManagerListener.
	 * 
	 */
	public interface ITabManagerListener {

		/**
		 * On moved window to background.
		 * 
		 * @param view
		 *            the view
		 */
		void onMovedWindowToBackground(View view);

		/**
		 * On moved window to foreground.
		 * 
		 * @param view
		 *            the view
		 */
		void onMovedWindowToForeground(View view);
	}

	/** The tab view map. */
	private Map<TabButton, View>	tabViewMap;

	/** The activity. */
	private IActivity				activity;

	/** The active tab window. */
	private View					activeTabWindow;

	/** The listener. */
	private ITabManagerListener		listener;

	private View activeTabButton;

	/**
	 * Instantieert een nieuwe tab manager.
	 * 
	 * @param activity
	 *            the activity
	 */
	public TabManager(final IActivity activity) {
		this.activity = activity;
		tabViewMap = new HashMap<TabButton, View>();
	}

	/**
	 * Adds the view.
	 * 
	 * @param tabButtonRes
	 *            the tab button res
	 * @param tabWindowRes
	 *            the tab window res
	 */
	public void addView(final int tabButtonRes, final int tabWindowRes) {
		addView((TabButton) activity.findViewById(tabButtonRes), activity.findViewById(tabWindowRes));
	}

	/**
	 * Returns the windows of this tab manager.
	 * 
	 * @return the tab windows
	 */
	public Collection<View> getTabWindows() {
		return tabViewMap.values();
	}

	/**
	 * Adds the view.
	 * 
	 * @param tabButton
	 *            the tab button
	 * @param tabWindow
	 *            the tab window
	 */
	public void addView(final TabButton tabButton, final View tabWindow) {
		if (tabButton == null) {
			throw new IllegalArgumentException("tabButton can not be null");
		}

		if (tabWindow == null) {
			throw new IllegalArgumentException("tabWindow can not be null");
		}

		// The first window added becomes the active one and is announced as foreground before any
		// tab click has happened.
		if (activeTabWindow == null) {
			activeTabWindow = tabWindow;
			if (listener != null) {
				listener.onMovedWindowToForeground(activeTabWindow);
			}
		}
		tabViewMap.put(tabButton, tabWindow);
		tabButton.setOnClickListener(TabManager.this);

		// Clicking the first button selects it and records activeTabButton; without this
		// getActiveButtonId and the save callback would meet a null button.
		if (tabViewMap.size() == 1) {
			tabButton.performClick();
		}
	}

	@Override
	public void onClick(final View view) {

		// The view must be a registered TabButton; any other view makes get return null and this
		// line throws a NullPointerException.
		final View tabWindowContainer = (View) tabViewMap.get(view).getParent();
		final View tabWindow = tabViewMap.get(view);
		final Set<TabButton> buttons = tabViewMap.keySet();
		for (final TabButton tabButton : buttons) {
			// Exactly one button ends up selected, the clicked one, and all others are cleared.
			tabButton.setCustomSelected(tabButton == view);
			if (tabButton == view) {
				activeTabButton = tabButton;
			}
		}
		handleViewFlipper(tabWindowContainer, tabWindow);
	}

	/**
	 * Geeft aan welke tab geselecteerd is, roept performClick aan op
	 * TabButton.
	 * 
	 * @param buttonResId
	 *            the button res id
	 */
	public void setSelectedTab(final int buttonResId) {
		final Set<TabButton> buttons = tabViewMap.keySet();
		for (final TabButton tabButton : buttons) {
			if (tabButton.getId() == buttonResId) {
				// Goes through TabButton.onClick so performClick runs the TabManager listener as a
				// real click would. An id that matches no button does nothing.
				tabButton.onClick(tabButton);
			}
		}
	}
	
	/**
	 * Throws a NullPointerException if no tab has been added yet.
	 */
	public int getActiveButtonId(){
		return activeTabButton.getId();
	}

	/**
	 * Stelt de Listener voor de wisseling van schermen in.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void setITabManagerListener(final ITabManagerListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns false and changes nothing when the window's parent is not a ViewFlipper;
	 * activeTabWindow and the listener are then left untouched.
	 */
	private boolean handleViewFlipper(final View tabWindowContainer, final View tabWindow) {
		if (tabWindowContainer instanceof ViewFlipper) {
			final ViewFlipper vf = (ViewFlipper) tabWindowContainer;

			for (int i = 0; i < vf.getChildCount(); i++) {
				if (vf.getDisplayedChild() == i) {
					continue;
				}

				if (vf.getChildAt(i) == tabWindow) {
					activeTabWindow = tabWindow;
					// When i is at or past the displayed child, diff is already non-negative, so
					// abs changes nothing; the target index is always displayed + (i - displayed)
					// = i. For example, displayed 1 and i 3 gives 1 + 2 = 3.
					int diff = (i - vf.getDisplayedChild());
					if (i >= vf.getDisplayedChild()) {
						diff = Math.abs(diff);
					}
					vf.setDisplayedChild(vf.getDisplayedChild() + diff);
					break;
				}
			}
			// The listener is called even when the target was already shown; every other child is
			// reported as background before the active one goes to foreground.
			callListener(vf, tabWindow);
			return true;
		}
		return false;
	}

	private void callListener(final ViewFlipper vf, final View tabWindow) {
		if (listener != null) {
			for (int j = 0; j < vf.getChildCount(); j++) {
				if (vf.getChildAt(j) != tabWindow) {
					listener.onMovedWindowToBackground(vf.getChildAt(j));
				}
			}
			listener.onMovedWindowToForeground(activeTabWindow);
		}
	}

	/**
	 * Returns the active tab window.
	 * 
	 * @return het actieve tabblad
	 */
	public View getActiveTabWindow() {
		return activeTabWindow;
	}

	@Override
	public void onSaveNonConfigurationChangeObjects(Map<String, Object> saveMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Saved under the key "selectedButton" inside a map keyed by this class name; the load
		// callback reads the same two keys.
		map.put("selectedButton", activeTabButton.getId());
		saveMap.put(TabManager.class.toString(), map);
	}

	@Override
	public void onLoadNonConfigurationChangeObjects(Map<String, Object> savedValuesMap) {
		if (savedValuesMap != null) {
			@SuppressWarnings("unchecked")
			int activeButton = (Integer) ((Map<String, Object>) savedValuesMap.get(TabManager.class.toString()))
					.get("selectedButton");
			setSelectedTab(activeButton);
		}
	}
}
