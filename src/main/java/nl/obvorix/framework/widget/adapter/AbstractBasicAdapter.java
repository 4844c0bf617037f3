/*
 * Base list adapter that lays out its positions as headers first, then the data list, then
 * footers, so getCount, getItem, getItemViewType and getView all map an absolute position through
 * the header count and list size. Headers and footers are FixedViewInfo entries keyed by an
 * integer type; getFixedItemLayout and getNewFixedAdapterView turn that type into a layout and a
 * row view holder, and subclasses extend both for their own types. Each list row gets an
 * AbstractAdapterViewItemView holder stored as the view tag and reused when Android passes a
 * recycled convertView. The header, footer and data lists can be handed over across a
 * configuration change through the non-configuration save and load callbacks.
 */
package nl.obvorix.framework.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import nl.obvorix.framework.app.IActivityNonConfigurationChangeListener;

public abstract class AbstractBasicAdapter<TYPE> extends BaseAdapter implements Adapter, IActivityNonConfigurationChangeListener{
	/**
	 * Per-instance counter for fixed item types; each field initializer that does ++ takes the
	 * next value, and superclass initializers run first, so TYPE_EMPTY_ADAPTER gets 0 and a
	 * subclass's first type gets 1.
	 */
	protected int FIXED_ITEMS_TYPE_COUNTER = 0;
	protected int TYPE_EMPTY_ADAPTER = FIXED_ITEMS_TYPE_COUNTER ++;
	
	/**
	 * Returned by getItemViewType(TYPE) unless a subclass overrides it; it lies within the single
	 * view type that getViewTypeCount reports here.
	 */
	protected static final int UNRESOLVED_ITEM_VIEW_TYPE = 0;
	
	/**
	 * A Vector is used for the default and for every reset, so add and get on it are synchronized.
	 */
	protected List<TYPE> list = new Vector<TYPE>();
	protected LayoutInflater mInflater;
	
	/**
	 * Lists for header and footer items. Derived classes can add and remove elements from these
	 * lists.
	 */
	protected List<FixedViewInfo> headerViewInfos;
	protected List<FixedViewInfo> footerViewInfos;
	
	/**
	 * Logical AND of isSelectable over every header and footer; true while there are none.
	 */
	protected boolean areAllFixedViewsSelectable;
	
	/**
	 * Constructor
	 * @param context
	 */
	public AbstractBasicAdapter(Context context) {
		super();
		mInflater = LayoutInflater.from(context);
		headerViewInfos = new ArrayList<FixedViewInfo>();
		footerViewInfos = new ArrayList<FixedViewInfo>();
		areAllFixedViewsSelectable = true;
	}
	
	/**
	 * Call this method to create a fixed item based on type.
	 * @param type
	 */
	public void createFixedItem(int type) {
		// Only TYPE_EMPTY_ADAPTER creates an item here; any other type just triggers a notify, so
		// subclasses handle their own types before calling this.
		if (type == TYPE_EMPTY_ADAPTER) {
			addHeaderItem(type, getFixedItemEmptyAdapterData(), false);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Get some data for displaying on screen.
	 * @return
	 */
	protected java.io.Serializable getFixedItemEmptyAdapterData() {
		return null;
	}
	
	/**
	 * Adds a header to the screen, override getFixedItemEmptyAdapterData to change text.
	 * 
	 * @param type
	 * @param input
	 * @param isSelectable
	 * @return
	 */
	protected FixedViewInfo addHeaderItem(int type, Serializable input, boolean isSelectable) {
		return this.addHeaderItem(type, input, isSelectable, -1);
	}
	
	/**
	 * Adds a header to the screen, override getFixedItemEmptyAdapterData to change text.
	 * 
	 * @param type
	 * @param input
	 * @param isSelectable
	 * @param index of the element
	 * @return
	 */
	protected FixedViewInfo addHeaderItem(int type, Serializable input, boolean isSelectable, int index) {
		boolean succeeded = true;
		FixedViewInfo info = new FixedViewInfo(type, input, isSelectable);
		// -1 means append. List.add(E) returns a result, while the indexed add returns nothing and
		// throws IndexOutOfBoundsException for an index outside 0..size, so succeeded stays true
		// on that path.
		if (index == -1) {
			succeeded = headerViewInfos.add(info);
		} else {
			headerViewInfos.add(index, info);
		}
		if (succeeded) {
			// Adding can only lower the flag, for example true & false gives false, and it stays
			// false until a removal recomputes it from both lists.
			areAllFixedViewsSelectable = areAllFixedViewsSelectable & isSelectable;
			this.notifyDataSetChanged();
		} else {
			info = null;
		}
		return info;
	}
	
	/**
	 * Adds a footer to the screen, override getFixedItemEmptyAdapterData to change text.
	 * 
	 * @param type
	 * @param input
	 * @param isSelectable
	 * @return
	 */
	protected FixedViewInfo addFooterItem(int type, Serializable input,	boolean isSelectable) {
		return this.addFooterItem(type, input, isSelectable, -1);
	}
	
	/**
	 * Adds a footer to the screen, override getFixedItemEmptyAdapterData to change text.
	 * 
	 * @param type
	 * @param input
	 * @param isSelectable
	 * @param index
	 * @return
	 */
	protected FixedViewInfo addFooterItem(int type, Serializable input, boolean isSelectable, int index) {
		boolean succeeded = true;
		FixedViewInfo info = new FixedViewInfo(type, input, isSelectable);
		if (index == -1) {
			succeeded = footerViewInfos.add(info);
		} else {
			footerViewInfos.add(index, info);
		}
		if (succeeded) {
			areAllFixedViewsSelectable = areAllFixedViewsSelectable & isSelectable;
			this.notifyDataSetChanged();
		} else {
			info = null;
		}
		return info;
	}
	
	/**
	 * Clears data from adapter, keeps fixed view items if requested.
	 */
	public void reset(boolean keepHeadersAndFooters) {
		// The field gets a new Vector rather than clearing the old one, so a list passed in
		// through setList is left untouched.
		list = new Vector<TYPE>();
		if(!keepHeadersAndFooters){
			this.headerViewInfos.clear();
			this.footerViewInfos.clear();
			areAllFixedViewsSelectable = true;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Despite the name, this applies the animation controller to the given view and returns
	 * nothing.
	 */
	protected void getLayoutAnimationController(AdapterView<?> listView, LayoutAnimationController layoutAnimController) {
		listView.setLayoutAnimation(layoutAnimController);
	}
	
	/**
	 * The models are appended after the existing data rows; a null argument makes addAll throw.
	 */
	protected void addToList(List<TYPE> models) {
		list.addAll(models);
		this.notifyDataSetChanged();
	}
	
	private boolean areAllListInfosSelectable(List<FixedViewInfo> list) {
		if(list != null){
			for (FixedViewInfo info : list) {
				if (!info.isSelectable()) {
					return false;
				}
			}
		}
		return true;
	}
	
	protected boolean removeHeader(FixedViewInfo headerInfoView) {
		boolean objectRemoved = false;
		if(headerInfoView != null) {
			objectRemoved = headerViewInfos.remove(headerInfoView);
			// Removing a non-selectable item may make every remaining item selectable, so the flag
			// is recomputed from both lists instead of updated.
			areAllFixedViewsSelectable = areAllListInfosSelectable(headerViewInfos) && areAllListInfosSelectable(footerViewInfos);
			this.notifyDataSetChanged();
		}
		return objectRemoved;
	}
	
	protected void removeAllHeaders() {
		// No notifyDataSetChanged here; the caller must notify.
		headerViewInfos.clear();
		// Headers are now empty, so only the footers decide the flag.
		areAllFixedViewsSelectable = areAllListInfosSelectable(footerViewInfos);
	}
	
	protected boolean removeFooter(FixedViewInfo footerInfoView) {
		boolean objectRemoved = false;
		if(footerInfoView != null) {
			objectRemoved = footerViewInfos.remove(footerInfoView);
			areAllFixedViewsSelectable = areAllListInfosSelectable(headerViewInfos) && areAllListInfosSelectable(footerViewInfos);
			this.notifyDataSetChanged();
		}
		return objectRemoved;
	}

	protected void removeAllFooters() {
		// Like removeAllHeaders, this does not notify; the caller must.
		footerViewInfos.clear();
		areAllFixedViewsSelectable = areAllListInfosSelectable(headerViewInfos);
	}
		
	@Override
	public int getCount() {
		// Example: 2 headers, 5 data rows and 1 footer give a count of 8.
		return footerViewInfos.size() + headerViewInfos.size() + list.size();
	}
	
    @Override
    public boolean areAllItemsEnabled() {
        // BaseAdapter reports all items enabled by default, so in practice this follows the
        // fixed-item flag.
        return areAllFixedViewsSelectable && super.areAllItemsEnabled();
    }
	
	protected abstract int getItemLayout(int itemType);
	
	protected abstract int getFixedItemLayoutEmptyAdapter();
	
	protected abstract AbstractAdapterViewItemView getNewAdapterView(View convertView, int type);
	
	protected abstract AbstractAdapterViewItemView<Object> getNewFixedAdapterViewEmptyAdapter(View convertView);
	
	public int getItemViewType(TYPE toType) {
		return UNRESOLVED_ITEM_VIEW_TYPE;
	}
	
	@Override
	public int getItemViewType(int position) {
		int numHeaders = headerViewInfos.size();
        // With 2 headers and 5 rows, positions 2 to 6 map to list indexes 0 to 4 and get a data
        // type; positions 0, 1 and 7 onward get ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which ListView
        // does not recycle.
        int adjPosition = position - numHeaders;
        if (adjPosition >= 0 && adjPosition < list.size()) {
		    @SuppressWarnings("unchecked")
		    TYPE type = (TYPE) getItem(position);
		    return getItemViewType(type);
        }else{
        	return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	/**
	 * Subclasses check their own types first and fall through to this; an unknown type throws.
	 */
	protected int getFixedItemLayout(int type) {
		if (type == TYPE_EMPTY_ADAPTER) {
			return this.getFixedItemLayoutEmptyAdapter();
		}
		throw new IllegalStateException( "You did not define a layout for a specific type! See AbstractBasicAdapter getFixedItemLayout(type)");
	}
	
	protected AbstractAdapterViewItemView<Object> getNewFixedAdapterView(	View convertView, int type) {
		if (type == TYPE_EMPTY_ADAPTER) {
			return this.getNewFixedAdapterViewEmptyAdapter(convertView);
		}
		throw new IllegalStateException( "You did not define a new adapter for a specific type! See AbstractBasicAdapter getNewFixedAdapterView(convertecView, type)");

	}
	
	@Override
	public Object getItem(int position) {
		int numHeaders = headerViewInfos.size();
		// Headers return the data of their FixedViewInfo, not the info itself.
		if (position < numHeaders) {
			return headerViewInfos.get(position).getData();
		}
		int adjPosition = position - numHeaders;
		int getListSize = getList().size();
		if (adjPosition >= 0 && adjPosition < getListSize) {
			return list.get(adjPosition);
		}
		// With 2 headers, 3 rows and 1 footer, position 5 gives 5 - 2 - 3 = 0, the first footer;
		// position 6 falls outside and returns null.
		adjPosition = position - numHeaders - getListSize;
		int numFooters = footerViewInfos.size();
		if ((adjPosition >= 0) && adjPosition < numFooters) {
			return footerViewInfos.get(adjPosition).getData();
		}
		return null;
	}
	
	public List<TYPE> getList() {
		return list;
	}
	
	public void setList(List<TYPE> list) {
		if(list == null){
			this.list = new Vector<TYPE>();
		}else{
			this.list = list;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		int numHeaders = headerViewInfos.size();
		if(position >= numHeaders){
			int adjPosition = position - numHeaders;
			int adapterCount = list.size();
			// The id is the absolute position, not the list index; headers, footers and positions
			// beyond the data get -1.
			if (adjPosition < adapterCount) {
				return position;
			} else {
				return -1;
			}
		}else{
			return -1;
		}
	}
	
	@Override
	public void onSaveNonConfigurationChangeObjects(Map<String, Object> saveMap) {
		// The values go in a nested map under this class's name so subclasses can store their own
		// map beside it in the same saveMap.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("headerViewInfos", headerViewInfos);
		map.put("footerViewInfos", footerViewInfos);
		map.put("list", getList());
		saveMap.put(AbstractBasicAdapter.class.toString(), map);
	}
	
	@Override
	public void onLoadNonConfigurationChangeObjects(Map<String, Object> savedValuesMap) {
		if(savedValuesMap != null){
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (HashMap<String, Object>) savedValuesMap.get(AbstractBasicAdapter.class.toString());
			// The casts expect the concrete types saved earlier; the list is whatever setList was
			// given.
			list = (List<TYPE>) map.get("list");
			// The casts match the ArrayList instances created in the constructor and stored by the
			// save method.
			headerViewInfos = (ArrayList<FixedViewInfo>)map.get("headerViewInfos");
			footerViewInfos = (ArrayList<FixedViewInfo>)map.get("footerViewInfos");
		}
	}
	
	/**
	 * Hook called after a data row is bound in getAdapterView; the default does nothing.
	 */
	protected void getPostAdapterView(
			final int position, 
			View convertView, 
			ViewGroup parent) {
		// do nothing
	}
	
	private View getHeaderView(int position, View convertView, ViewGroup parent) {
		View v = null;
		int numHeaders = headerViewInfos.size();
		if (position < numHeaders) {
			FixedViewInfo fvi = headerViewInfos.get(position);
			// Header views are inflated anew on every call and convertView is ignored, which
			// matches ListView never recycling header or footer types.
			v = mInflater.inflate(getFixedItemLayout(fvi.getType()), null);
			AbstractAdapterViewItemView<Object> viewMapper = this.getNewFixedAdapterView(v, fvi.getType());
			v.setTag(viewMapper);
			// The holder gets the index within the headers and the header count, not the absolute
			// position.
			viewMapper.setInfoObject(fvi.getData(), position, headerViewInfos.size());
		}
		return v;
	}
	
	protected View getAdapterView(int position, View convertView, ViewGroup parent) {
		View v = null;
		int adjPosition = position - headerViewInfos.size();
		// getView only reaches here after getHeaderView returned null, so adjPosition is never
		// negative.
		if (adjPosition < list.size()) {
			AbstractAdapterViewItemView viewMapper;
			if (convertView == null) {
				v = mInflater.inflate(getItemLayout(getItemViewType(position)), null);
				viewMapper = this.getNewAdapterView(v, getItemViewType(position));
				v.setTag(viewMapper);
			} else {
				v = convertView;
				// A recycled convertView carries the holder set as its tag when it was inflated,
				// so the holder is reused instead of searching for views again.
				viewMapper = (AbstractAdapterViewItemView) v.getTag();
			}
			// The holder receives the list index and the list size, so its position excludes
			// headers.
			viewMapper.setInfoObject(list.get(adjPosition), adjPosition, list.size());
			getPostAdapterView(position, v, parent);
		}
		return v;
	}
	
	private View getFooterView(int position, View convertView, ViewGroup parent) {
		// Example: 2 headers and 3 rows put position 5 at footer index 0; a position at or beyond
		// getCount makes get throw.
		int adjPosition = position - headerViewInfos.size() - list.size();
		FixedViewInfo fvi = footerViewInfos.get(adjPosition);
		View v = mInflater.inflate(getFixedItemLayout(fvi.getType()), null);
		AbstractAdapterViewItemView<Object> viewMapper = this.getNewFixedAdapterView(v, fvi.getType());
		v.setTag(viewMapper);
		viewMapper.setInfoObject(fvi.getData(), adjPosition, footerViewInfos.size());
		return v;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The order matters: each helper returns null outside its own range, and the footer helper
		// relies on the earlier two having ruled out headers and data rows.
		View v = getHeaderView(position, convertView, parent); 
		if (v == null){
			v = getAdapterView(position, convertView, parent);
		}
		if (v == null){
			v = getFooterView(position, convertView, parent);
		}
		return v;
	}	
}
