package nl.obvorix.framework.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.cache.ILazyLoadListener;
import nl.obvorix.framework.cache.ILazyObjectContainer;

/**
 * Adapter that shows a list that loads on scroll. And a loading footer when loading.
 *
 * @param <TYPE>
 */
public abstract class AbstractLazyLoadingAdapter<TYPE extends ILazyObjectContainer> extends AbstractLoadingAdapter<TYPE> implements ILazyLoadListener{
	/**
	 * Number of items on each side of the shown item that are loaded ahead; 0 disables preloading.
	 */
	private int preloadLimit;
	
	/**
	 * Constructor of the adapter, preload disabled.
	 * 
	 * @param context
	 */
	public AbstractLazyLoadingAdapter(Context context) {
		this(context, 0);
	}
	
	/**
	 * Constructor of the adapter.
	 * 
	 * @param context
	 * @param preloadLimit
	 */
	public AbstractLazyLoadingAdapter(Context context, int preloadLimit) {
		super(context);
		this.preloadLimit = preloadLimit;
	}
	
	public String getLazyLoadPart(){
		return "all";
	}
	
	
	@Override
	protected View getAdapterView(int position, View convertView, ViewGroup parent) {
		View v = null;
        int adjPosition = position - headerViewInfos.size();
        if (adjPosition < list.size()) {
        	AbstractAdapterViewItemView<Object> viewMapper;
	        if (convertView == null) {
	    		v = mInflater.inflate(getItemLayout(getItemViewType(position)), null);
	        	viewMapper = this.getNewAdapterView(v, getItemViewType(position));
	            v.setTag(viewMapper);
	        } else {
	        	v = convertView;
	        	viewMapper = (AbstractAdapterViewItemView<Object>)v.getTag();
	            
	        }
	        ILazyObjectContainer obj = list.get(adjPosition);
	        Application.getCacheManager().loadObject(obj, getLazyLoadPart(), this);
	        if(preloadLimit > 0){
	        	precache(adjPosition);
	        }
	        viewMapper.setInfoObject(obj, adjPosition, list.size());
	        // Reaching the last list item requests the next page.
	        if(adjPosition == list.size() - 1){
	        	loadNextDataSet();
	        }
        }
        return v;
	}
	/**
	 * Loads up to preloadLimit items after listPosition and as many before it. Example: limit 2 at
	 * index 5 loads 6, 4, 7, 3.
	 */
	public void precache(int listPosition){
		int counter = 1;
		int preloadLimit = this.preloadLimit;
		// The local copy counts down the items still to preload.
		while(preloadLimit > 0 && listPosition + counter < list.size()){
			Application.getCacheManager().loadObject(list.get(listPosition + counter), getLazyLoadPart(), this);
			if(listPosition - counter >= 0){
				Application.getCacheManager().loadObject(list.get(listPosition - counter), getLazyLoadPart(), this);
			}
			
			counter++;
			preloadLimit--;
		}
	}
	
	/**
	 * Notified that an object (either in the list, or in the preload range) has been loaded.
	 * Will redraw entire screen, so don't use this for a large number of preloads.
	 */
	public void notifyLazyObjectLoaded(ILazyObjectContainer object){
		// Every loaded object triggers a full redraw.
		this.notifyDataSetChanged();
	}
}
