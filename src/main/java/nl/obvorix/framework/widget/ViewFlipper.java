/*
 * Android ViewFlipper that, on API levels 7 through 10, catches an IllegalArgumentException raised
 * while detaching from the window and stops flipping instead of letting it propagate.
 */
package nl.obvorix.framework.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

public class ViewFlipper extends android.widget.ViewFlipper{
	/**
	 * Constructor
	 * @param context
	 */
	public ViewFlipper(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * Constructor
	 * @param context
	 */
	public ViewFlipper(Context context){
		super(context);
	}
	
	@Override
	protected void onDetachedFromWindow() {
	  // Build.VERSION.SDK is a string, so it is parsed here; every other level takes the plain
	  // detach path.
	  if(Integer.parseInt(Build.VERSION.SDK) >= 7 && Integer.parseInt(Build.VERSION.SDK) <= 10) {
	    try {
	      super.onDetachedFromWindow();
	    }
	    catch(IllegalArgumentException e) {
	      stopFlipping();
	    }
	  } else {
	    super.onDetachedFromWindow();
	  }   
	}
}
