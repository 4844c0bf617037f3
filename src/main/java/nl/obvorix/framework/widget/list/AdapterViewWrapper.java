package nl.obvorix.framework.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.obvorix.framework.R;
import nl.obvorix.framework.app.IActivityNonConfigurationChangeListener;
import nl.obvorix.framework.widget.adapter.AbstractBasicAdapter;
import nl.obvorix.framework.widget.adapter.AbstractLoadingAdapter;

/**
 * 
 * Class wrapping an inflated adapter view (i.e. a ListView), forwarding scroll events
 * and keeping the scroll position over configuration changes
 * 
 */
public abstract class AdapterViewWrapper extends FrameLayout implements IActivityNonConfigurationChangeListener, AbsListView.OnScrollListener {
	/** Current selected view position */
	private Integer savedSelectedViewPosition = null;
	
	/** List of scroll listeners */
	private List<AbsListView.OnScrollListener> scrollListeners;
	
	/**
	 * Programmatically constructor
	 * 
	 * @param context				The context
	 */
	public AdapterViewWrapper(Context context) {
		super(context);
		init(context, null);
	}
	
	/**
	 * Constructor with attributeset (i.e. inflation)
	 * 
	 * @param context				The context
	 * @param attrs					The attributeset
	 */
	public AdapterViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * Get the adapter view
	 * 
	 * @return				The adapter view (the casted object from getRawAdapterView()
	 */
	@SuppressWarnings("unchecked")
	public AdapterView<Adapter> getAdapterView() {
		return (AdapterView<Adapter>)getRawAdapterView();
	}
	
	/**
	 * Get the adapter view, which must be solely an Object
	 * 
	 * @return				The object
	 */
	public Object getRawAdapterView() {
		// Subclasses must inflate a layout containing a view with this id, otherwise this returns
		// null and the casts in callers fail.
		return findViewById(R.id.framework_loading_adapter_view_adapter_view);
	}
	
	/**
	 * Inflate the layout
	 * 
	 * @param context				The context
	 * @param attrs					The AttributeSet
	 */
	protected void init(Context context, AttributeSet attrs) {
		// Inflation must come first because initViewElements looks up the adapter view in the
		// inflated layout.
		inflateLayout(context);
		scrollListeners = new ArrayList<AbsListView.OnScrollListener>();
		
		initViewElements();
	}
	
	/**
	 * Clear the saved position and pass the scroll state change to the listeners
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (savedSelectedViewPosition != null) {
			// Any real scrolling means the user has moved on, so a position restored after a
			// configuration change no longer applies.
			savedSelectedViewPosition = null;
		}
		for (AbsListView.OnScrollListener sl : scrollListeners) {
			sl.onScrollStateChanged(view, scrollState);
		}
	}
	
	/**
	 * Clear the saved position and pass the scroll to the listeners
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (savedSelectedViewPosition != null) {
			savedSelectedViewPosition = null;
		}
		for (AbsListView.OnScrollListener sl : scrollListeners) {
			sl.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	/**
	 * Add an OnScrollListener to the view
	 * 
	 * @param listener			The listener to add
	 */
	public void addOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListeners.add(listener);
	}
	
	/**
	 * After inflating the layout, add this as scroll listener to the adapter view
	 */
	protected void initViewElements() {
		AdapterView<?> rawAdapterView = (AdapterView<?>)getRawAdapterView();
		
		// Only list-like views report scrolling, so other adapter views get no forwarding to the
		// registered listeners.
		if (getRawAdapterView() instanceof AbsListView) {
			AbsListView absListView = (AbsListView)getRawAdapterView();
			absListView.setOnScrollListener(this);
		}
	}
	
	/**
	 * Inflate the layout
	 * 
	 * @param context				The context
	 */
	protected abstract void inflateLayout(Context context);
	
	/**
	 * Set the adapter
	 * 
	 * @param adapter			The adapter
	 */
	public void setAdapter(AbstractBasicAdapter<?> adapter) {
		@SuppressWarnings("unchecked")
		AdapterView<Adapter> adapterView = (AdapterView<Adapter>)getRawAdapterView();
		adapterView.setAdapter(adapter);
		
		if (adapter instanceof AbstractLoadingAdapter<?>) {
			@SuppressWarnings("unchecked")
			AbstractLoadingAdapter<Object> loadingAdapter = (AbstractLoadingAdapter<Object>)adapter;
			// An empty loading adapter is asked to fetch its first data set right away; a filled
			// one is left as it is.
			if (loadingAdapter.getList().size() == 0) {
				loadingAdapter.loadNextDataSet();
			}
		}
	}
	
	/**
	 * Reset this widget
	 * 
	 * @param keepHeadersAndFooters		If true, the headers and footers will not be deleted on the adapter
	 */
	@SuppressWarnings("unchecked")
	public void reset(boolean keepHeadersAndFooters) {
		AdapterView<Adapter> adapterView = (AdapterView<Adapter>)getRawAdapterView();
		((AbstractLoadingAdapter<Object>)adapterView.getAdapter()).reset(keepHeadersAndFooters);
	}

	@Override
	public void onSaveNonConfigurationChangeObjects(Map<String, Object> saveMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		Object adapterView = getRawAdapterView();
		
		if (adapterView instanceof ListView) {
			ListView lv = (ListView)adapterView;
			int selectedPosition = lv.getFirstVisiblePosition();
			
			// A first visible position of 0 can mean the list is not laid out yet after a restore,
			// so the restored position is kept instead.
			if (selectedPosition == 0 && savedSelectedViewPosition != null) {
				selectedPosition = savedSelectedViewPosition;
			}
			
			map.put("adapterPosition", selectedPosition);
		}
		// Entries are keyed by the concrete class name, so two wrappers of the same class in one
		// activity share one slot.
		saveMap.put(getClass().toString(), map);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onLoadNonConfigurationChangeObjects(Map<String, Object> savedValues) {
		if (savedValues != null) {
			Map<String, Object> map = (HashMap<String, Object>)savedValues.get(getClass().toString());

			Object adapterView = getRawAdapterView();

			if (adapterView instanceof ListView) {
				ListView lv = (ListView)adapterView;
				// Expects the map saved by onSaveNonConfigurationChangeObjects; the position is
				// kept so scroll callbacks can tell when it was overridden.
				savedSelectedViewPosition = (Integer) map.get("adapterPosition");
				lv.setSelection(savedSelectedViewPosition);
			}
		}
	}
}
