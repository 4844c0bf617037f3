/*
 * Reports whether the activity's screen layout size is extra large, which serves as the tablet
 * test on SDK 11 and later.
 */
package nl.obvorix.framework.app.fragments;

import android.content.res.Configuration;

class ApplicationSpecificSDK11 {
	
	private ApplicationSpecificSDK11(){
		
	}
	
	public static final boolean isTablet(FragmentActivity act){
		return (act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

}
