/*
 * Shows a growing list of groups, each with its own children, in an expandable list and asks for
 * more data as the user reaches the end. Drawing the collapsed last group, or the last child of
 * the last group, calls loadNextDataSet. That call hands the work to the subclass's loadDataSet
 * unless a load is already running or everything has been loaded. The subclass adds results
 * through addToList, must call loadingDone to allow the next request, and calls
 * setAllObjectsLoaded to stop requests until reset.
 */
package nl.obvorix.framework.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseExpandableListAdapter;

import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.widget.list.ExpandableListViewWrapper;
import nl.obvorix.framework.widget.list.IExpandableGroup;

public abstract class AbstractLoadingExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Set by loadNextDataSet and cleared only by loadingDone; while true, no further load is
	 * requested.
	 */
	private boolean isLoading;
	/**
	 * Once set, loadNextDataSet does nothing; only reset clears it.
	 */
	private boolean allObjectsLoaded = false;

	protected ExpandableListViewWrapper listView;
	protected LayoutInflater layoutInflater;
	protected List<IExpandableGroup> list;
	
	public AbstractLoadingExpandableListAdapter(ExpandableListViewWrapper listView, Context context) {
		this.listView = listView;
		this.context = context;
		this.list = new Vector<IExpandableGroup>();	
		this.layoutInflater = LayoutInflater.from(context);
	}

	protected Context getContext() {
		return context;
	}
	
	/**
	 * Empties the list and notifies first so the view clears, then asks for the first page.
	 * isLoading is not cleared here, so the request is skipped if a load is still marked running.
	 */
	public void reset() {
		allObjectsLoaded = false;
		list = new Vector<IExpandableGroup>();	
		notifyDataSetChanged();
		loadNextDataSet();
	}
	
	/**
	 * A null result means no layout animation is applied; subclasses return a controller to
	 * animate the first batch.
	 */
	protected LayoutAnimationController getLayoutAnimationController() {
		return null;
	}
	
	protected void addToList(List<IExpandableGroup> models) {
		// Only an empty list gets the animation, so it plays for the first batch and not for later
		// pages.
		if (list.size() == 0 && getLayoutAnimationController() != null) {
			this.listView.getExpandableListView().setLayoutAnimation(getLayoutAnimationController());
		}

		list.addAll(models);
		notifyDataSetChanged();
	}

	public List<IExpandableGroup> getList() {
		return list;
	}
	public void setList(List<IExpandableGroup> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions within their group, even though hasStableIds reports true.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		AbstractAdapterViewItemView view;
		
		// A new row is inflated and its item view stored as the tag; a recycled row reuses the
		// item view from its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(getChildLayout(groupPosition, childPosition), null);
			view = getNewChildAdapterView(convertView, groupPosition, childPosition);
			convertView.setTag(view);
		} else {
			view = (AbstractAdapterViewItemView)convertView.getTag();
		}

		Object childData = list.get(groupPosition).getChildren().get(childPosition);
		view.setInfoObject(childData, childPosition, getChildrenCount(groupPosition));

		int lastGroup = list.size() - 1;

		// With 3 groups and 4 children in the last one, drawing group 2, child 3 triggers the next
		// load.
		if (groupPosition == lastGroup && childPosition == list.get(groupPosition).getChildren().size() - 1) {
			loadNextDataSet();
		}

		return convertView;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		AbstractAdapterViewItemView<Object> view;
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(getGroupLayout(groupPosition), null);
			view = getNewGroupAdapterView(convertView, groupPosition);
			convertView.setTag(view);
		} else {
			view = (AbstractAdapterViewItemView)convertView.getTag();
		}

		IExpandableGroup data = list.get(groupPosition);
		view.setInfoObject(data, groupPosition, getGroupCount());

		// A collapsed last group triggers the load here; when it is expanded, its last child does
		// it instead.
		if (!isExpanded && groupPosition == list.size() - 1) {
			loadNextDataSet();
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	public abstract void loadDataSet();

	/**
	 * The isLoading check stops repeated draws of the last row from starting overlapping loads.
	 */
	public final void loadNextDataSet() {
		if (!isLoading && !allObjectsLoaded) {
			isLoading = true;
			loadDataSet();
		}
	}

	/**
	 * Must be called when a load finishes, or every later loadNextDataSet call is ignored.
	 */
	public void loadingDone() {
		isLoading = false;
	}
	
	public boolean isLoading() {
		return isLoading;
	}

	protected void setAllObjectsLoaded() {
		this.allObjectsLoaded = true;
	}

	protected abstract int getGroupLayout(int groupPosition);

	protected abstract int getChildLayout(int groupPosition, int childPosition);

	protected abstract AbstractAdapterViewItemView getNewGroupAdapterView(
			View convertView, int groupPosition);

	protected abstract AbstractAdapterViewItemView getNewChildAdapterView(View convertView,
			int groupPosition, int childPosition);
}
