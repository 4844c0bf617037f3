package nl.obvorix.framework.cache;

import java.io.File;

import nl.obvorix.framework.app.Application;

// separate SDK 8 methods in different class to prevent crashes on older platforms due to the use of methods that didnt' exist yet.
class ApplicationSpecificSDK8 {

	private ApplicationSpecificSDK8(){};

	/**
	 * Only call this on API level 8 or higher; keeping the call in its own class means older
	 * platforms never load it.
	 */
	public static final File getExternalCacheDir(){
		return Application.getContext().getExternalCacheDir();
	}
}
