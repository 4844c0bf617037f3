/*
 * Wraps an inflated ExpandableListView found under the shared adapter-view id, replacing the
 * parent's plain AdapterView access. getAdapterView and the loading-adapter setAdapter throw, so
 * callers use getExpandableListView and the expandable setAdapter instead. The list is looked up
 * once while the parent constructor runs init, and later methods read that cached field.
 */
package nl.obvorix.framework.widget.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import nl.obvorix.framework.R;
import nl.obvorix.framework.widget.adapter.AbstractLoadingAdapter;
import nl.obvorix.framework.widget.adapter.AbstractLoadingExpandableListAdapter;

public abstract class ExpandableListViewWrapper extends AdapterViewWrapper {
	/**
	 * Assigned by initViewElements during the super constructor; having no initializer, it keeps
	 * that value afterwards.
	 */
	private ExpandableListView expandableListView;
	
	public ExpandableListViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ExpandableListViewWrapper(Context context) {
		super(context);
	}
	
	@Override
	protected void initViewElements() {
		// Unlike the parent version, this does not register the wrapper as the list's scroll
		// listener.
		expandableListView = (ExpandableListView)findViewById(R.id.framework_loading_adapter_view_adapter_view);
	}
	
	/**
	 * Casts whatever adapter the list holds, so it expects one set through
	 * setAdapter(AbstractLoadingExpandableListAdapter).
	 */
	public void reset() {
		((AbstractLoadingExpandableListAdapter)expandableListView.getExpandableListAdapter()).reset();
	}
	
	@Override
	public AdapterView<Adapter> getAdapterView() {
		throw new IllegalStateException("You can not use getAdapterView()!");
	}
	
	public ExpandableListView getExpandableListView() {
		return expandableListView;
	}
	
	public void setAdapter(AbstractLoadingAdapter<?> adapter) {
		throw new IllegalStateException("You can not use setAdapter(AbstractLoadingAdapter adapter)!");
	}
	
	public void setAdapter(AbstractLoadingExpandableListAdapter adapter) {
		expandableListView.setAdapter(adapter);
		// Loads the next data set on every call, whereas the parent setAdapter loads only when the
		// list is empty.
		adapter.loadNextDataSet();
	}
	
	public void setGroupIndicator(Drawable d) {
		expandableListView.setGroupIndicator(d);
	}
}
