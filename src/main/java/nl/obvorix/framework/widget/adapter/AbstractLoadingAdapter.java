/*
 * Extends the basic adapter with paging: binding the last data row calls loadNextDataSet, which
 * starts the subclass's loadDataSet and shows a non-selectable loading footer while it runs. The
 * isLoading flag blocks a second load until the subclass calls loadDataSetDone, and
 * setAllObjectsLoaded stops further loads and removes the footer. reset clears both flags,
 * rebuilds the footer and starts loading again, and the all-loaded flag and the footer reference
 * are kept across a configuration change.
 */
package nl.obvorix.framework.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import nl.obvorix.framework.threading.CustomRunnable;

/**
 * Adapter that shows a list that loads on scroll. And a loading footer when loading.
 *
 * @param <TYPE>
 */
public abstract class AbstractLoadingAdapter<TYPE> extends AbstractBasicAdapter<TYPE>{
		/**
		 * Takes the next value of the shared counter, after TYPE_EMPTY_ADAPTER, so it is 1.
		 */
		protected final int TYPE_LOADING_FOOTER = FIXED_ITEMS_TYPE_COUNTER++;
		private boolean isLoading = false;
		private boolean allObjectsLoaded;
		/**
		 * Reference to the loading footer entry so it can be removed later; null means no loading
		 * footer is shown.
		 */
		private FixedViewInfo loadingFooterFixedView;
		
		/**
		 * Constructor of the adapter.
		 * 
		 * @param context
		 */
		public AbstractLoadingAdapter(Context context) {
			super(context);
		}
		
		@Override
		public void reset(boolean keepHeadersAndFooters) {
			// Both flags are cleared first so the loadNextDataSet call at the end of reset
			// actually starts a load.
			loadDataSetDone();
			setNotAllObjectsLoaded();
			if(!keepHeadersAndFooters){
				this.removeLoadingFooter();
			}
			super.reset(keepHeadersAndFooters);
			// The footer may have been removed above or earlier by setAllObjectsLoaded;
			// createFixedItem throws if one already exists, hence the check.
			if(loadingFooterFixedView == null){
				createFixedItem(TYPE_LOADING_FOOTER);
			}
			this.notifyDataSetChanged();	
			loadNextDataSet();
		}
		
		@Override
		public void createFixedItem(int type) {
			if (type == TYPE_LOADING_FOOTER) {
				if(loadingFooterFixedView != null){
					throw new IllegalStateException("You can only add 1 loading footer view!");
				}
				// Index 0 places the loading footer directly after the data rows, above any other
				// footers, and as a non-selectable item it clears the all-selectable flag.
				loadingFooterFixedView = this.addFooterItem(type, getFixedItemLoadingData(), false, 0);
			}
			// For the loading type the superclass only calls notifyDataSetChanged.
			super.createFixedItem(type);
		}
		
		protected abstract Serializable getFixedItemLoadingData();
		
		@Override
		protected int getFixedItemLayout(int type) {
			return type == TYPE_LOADING_FOOTER ? this.getFixedItemLayoutLoading() : super.getFixedItemLayout(type);
		}
		
		protected abstract int getFixedItemLayoutLoading();

		protected abstract AbstractAdapterViewItemView<Object> getNewFixedAdapterViewLoading(View convertView);	
		@Override
		protected AbstractAdapterViewItemView<Object> getNewFixedAdapterView(View convertView, int type){
			return type == TYPE_LOADING_FOOTER ? this.getNewFixedAdapterViewLoading(convertView) : super.getNewFixedAdapterView(convertView, type);
		}
		
		public boolean removeLoadingFooter(){
			boolean hasBeenRemoved;
			if(loadingFooterFixedView == null){
				hasBeenRemoved = false;
			}else{
				hasBeenRemoved = this.removeFooter(loadingFooterFixedView);
				// The reference is cleared only when removal succeeded, so a failed removal leaves
				// the footer tracked.
				if(hasBeenRemoved){
					loadingFooterFixedView = null;
				}
			}
			return hasBeenRemoved;
		}
		
		@Override
		protected void getPostAdapterView(final int position, View convertView, ViewGroup parent) {
			int adjPosition = position - headerViewInfos.size();
	        // Triggers the next page when the last data row is bound.
	        if (adjPosition == list.size() - 1) {
	        	loadNextDataSet();
	        }
		}

		/**
		 * Get the view at position x.
		 * 
		 * @param position
		 * @param convertView
		 * @param parent
		 * @return view
		 */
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
		        viewMapper.setInfoObject(list.get(adjPosition), adjPosition, list.size());
		        // Binding the last data row requests the next page; loadNextDataSet ignores the
		        // call while a load runs or once everything is loaded.
		        if(adjPosition == list.size() - 1){
		        	loadNextDataSet();
		        }
	        }
	        return v;
		}
		
		public void loadNextDataSet() {
			// isLoading stays true until the subclass calls loadDataSetDone, so without that call
			// no further page is ever requested.
			if(!isLoading && !allObjectsLoaded){
				isLoading = true;
				if(loadingFooterFixedView == null){
					createFixedItem(TYPE_LOADING_FOOTER);
				}
				// The returned CustomRunnable is not used here.
				loadDataSet();
			}
		}
		
		/**
		 * Loads a data set
		 * @return runnable
		 */
		protected abstract CustomRunnable loadDataSet();
		
		protected void loadDataSetDone(){
			isLoading = false;
		}
		
		public boolean isLoading(){
			return isLoading;
		}
		
		protected void setAllObjectsLoaded(){
			allObjectsLoaded = true;
			// Once everything is loaded the footer is removed and loadNextDataSet does nothing
			// until setNotAllObjectsLoaded.
			removeLoadingFooter();
		}
		
		public void setNotAllObjectsLoaded(){
			allObjectsLoaded = false;
		}
		
		@Override
		public int getViewTypeCount() {
			// One extra type on top of the base count, for the loading footer.
			return super.getViewTypeCount() + 1;
		}
		
		@Override
		public void onSaveNonConfigurationChangeObjects(Map<String, Object> saveMap) {
			super.onSaveNonConfigurationChangeObjects(saveMap);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("allObjectsLoaded", allObjectsLoaded);
			map.put("loadingFooterFixedView", loadingFooterFixedView);
			saveMap.put(AbstractLoadingAdapter.class.toString(), map);
		}
		
		@Override
		public void onLoadNonConfigurationChangeObjects(Map<String, Object> savedValuesMap) {
			if(savedValuesMap != null){
				super.onLoadNonConfigurationChangeObjects(savedValuesMap);
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>)savedValuesMap.get(AbstractLoadingAdapter.class.toString());
				// The flag is stored as a Boolean, so a map without it would throw
				// NullPointerException on unboxing; a stored true also removes the current loading
				// footer through setAllObjectsLoaded.
				if((Boolean)map.get("allObjectsLoaded")){
					setAllObjectsLoaded();
				}else{
					setNotAllObjectsLoaded();
				}
				// The footer reference is restored after the flag, replacing whatever
				// setAllObjectsLoaded left in the field.
				loadingFooterFixedView = (FixedViewInfo)map.get("loadingFooterFixedView");
			}
		}
	}
