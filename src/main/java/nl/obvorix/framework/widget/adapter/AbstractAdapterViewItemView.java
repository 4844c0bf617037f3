package nl.obvorix.framework.widget.adapter;

import android.content.Context;
import android.view.View;

import nl.obvorix.framework.view.viewmap.ViewMapper;

/**
 * This class holds all views of 1 row of the list.
 */
public abstract class AbstractAdapterViewItemView<TYPE> {
	private View convertView;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param convertView
	 */
	public AbstractAdapterViewItemView(Context context, View convertView){
		if(convertView == null){
			throw new IllegalArgumentException("convertView is null, aborting.");
		}
		if(context == null){
			throw new IllegalArgumentException("context is null, aborting.");
		}
		// The convertView is held only while ViewMapper.populate and init run; it is cleared
		// afterwards, so findViewByIdByConvertView works only during that window.
		this.convertView = convertView;
		ViewMapper.populate(this);
		init(context, convertView);
		this.convertView = null;
	}
	
	public View findViewByIdByConvertView(int id){
		// Null outside construction, because the constructor clears convertView after init
		// returns.
		if(convertView == null){
			throw new IllegalStateException("You can only call findViewByIdByConvertView in the init method");
		}
		return convertView.findViewById(id);
	}
	
	/**
	 * Sets may only be populated while the init method is running,
	 * any findViewById() must be done during this method. 
	 * The views will be recycled and cleared after this method.
	 * 
	 * @param context
	 * @param convertView
	 */
	protected abstract void init(Context context, View convertView);
	
	/**
	 * Must set all the data in the object to the screen.
	 * 
	 * @param infoObject
	 * @param postion
	 * @param size
	 */
	public abstract void setInfoObject(TYPE infoObject, int postion, int size);
}
