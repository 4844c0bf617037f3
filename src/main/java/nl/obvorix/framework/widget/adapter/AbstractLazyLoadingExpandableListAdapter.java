package nl.obvorix.framework.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.cache.ILazyLoadListener;
import nl.obvorix.framework.cache.ILazyObjectContainer;
import nl.obvorix.framework.widget.list.ExpandableListViewWrapper;
import nl.obvorix.framework.widget.list.IExpandableGroup;

/**
 * Adapter that shows a list that loads more groups on scroll. And a loading footer when loading.
 *
 */
public abstract class AbstractLazyLoadingExpandableListAdapter extends AbstractLoadingExpandableListAdapter implements ILazyLoadListener{
	/**
	 * Written nowhere here.
	 */
	private int lastChildFirstVisiblePosition = -1;
	private int preloadLimit;
	/**
	 * Constructor of the adapter, preload disabled.
	 * 
	 * @param context
	 * @param listView
	 */
	public AbstractLazyLoadingExpandableListAdapter(ExpandableListViewWrapper listView, Context context) {
		this(listView, context, 0);
	}
	
	/**
	 * Constructor of the adapter.
	 * 
	 * @param context
	 * @param listView
	 * @param preloadLimit
	 */
	public AbstractLazyLoadingExpandableListAdapter(ExpandableListViewWrapper listView, Context context, int preloadLimit) {
		super(listView, context);
		this.preloadLimit = preloadLimit;
	}
	
	public String getLazyLoadPart(){
		return "all";
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = null;
		AbstractAdapterViewItemView<Object> viewMapper;
        if (convertView == null) {
    		v = layoutInflater.inflate(getChildLayout(groupPosition, childPosition), null);
        	viewMapper = this.getNewChildAdapterView(v, groupPosition, childPosition);
            v.setTag(viewMapper);
        } else {
        	v = convertView;
        	viewMapper = (AbstractAdapterViewItemView<Object>)v.getTag();
            
        }
        // Only children that are ILazyObjectContainer are lazily loaded; other children are bound
        // as they are.
        Object child = list.get(groupPosition).getChildren().get(childPosition);
        if(child instanceof ILazyObjectContainer){
        	ILazyObjectContainer obj = (ILazyObjectContainer)child;
	        Application.getCacheManager().loadObject(obj, getLazyLoadPart(), this);
        }
        viewMapper.setInfoObject(child, childPosition, getChildrenCount(groupPosition));
        // Showing the last child of the last group asks for the next data set; loadNextDataSet
        // ignores the call while loading or once all are loaded.
        if(groupPosition == list.size() - 1 && childPosition == list.get(groupPosition).getChildren().size() -1){
        	loadNextDataSet();
        }
        return v;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = null;
        AbstractAdapterViewItemView<IExpandableGroup> viewMapper;
        if (convertView == null) {
    		v = layoutInflater.inflate(getGroupLayout(groupPosition), null);
        	viewMapper = this.getNewGroupAdapterView(v, groupPosition);
            v.setTag(viewMapper);
        } else {
        	v = convertView;
        	viewMapper = (AbstractAdapterViewItemView<IExpandableGroup>)v.getTag();
            
        }
        IExpandableGroup obj = list.get(groupPosition);
        viewMapper.setInfoObject(obj, groupPosition, getGroupCount());
        
        // A collapsed last group also triggers the next load, since its children will not be shown
        // to do so.
        if(!isExpanded){
	        if(groupPosition == list.size() - 1){
	        	loadNextDataSet();
	        }
        }
        return v;
	}
	
	/**
	 * Notified that an object (either in the list, or in the preload range) has been loaded.
	 * Will redraw entire screen, so don't use this for a large number of preloads.
	 */
	@Override
	public void notifyLazyObjectLoaded(ILazyObjectContainer object){
		this.notifyDataSetChanged();
	}
}
