package nl.obvorix.framework.widget.grid;

import android.content.Context;
import android.view.View;

/**
 * <p>Simple grid item with a label and an image resource.</p>
 */
public abstract class SimpleGridItem implements View.OnClickListener {
	/** Label */
	private int label;
	
	/** Image drawable */
	private int imageDrawable;
	
	/**
	 * Default constructor
	 * 
	 * @param c					The context
	 * @param label				The label
	 * @param imageDrawable		The image drawable
	 */
	public SimpleGridItem(Context c, int label, int imageDrawable) {
		// The context is not kept; the label and image are stored as resource ids, not resolved
		// text or drawables.
		this.label = label;
		this.imageDrawable = imageDrawable;
	}
	
	/**
	 * Get the image drawable id
	 * 
	 * @return		The id of the image drawable
	 */
	public int getImageDrawable() {
		return imageDrawable;
	}
	
	/**
	 * Get the label id
	 * 
	 * @return		The id of the label
	 */
	public int getLabel() {
		return label;
	}
}
