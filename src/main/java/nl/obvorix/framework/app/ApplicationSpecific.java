package nl.obvorix.framework.app;

/**
 * Wraps the overridePendingTransition call so it is only called from places that first check the
 * platform version.
 */
class ApplicationSpecific {

	/**
	 * No instances needed
	 */
	private ApplicationSpecific() {
		
	}
	
	/**
	 * Run an {@link android.app.Activity}'s overridePendingTransition.
	 *
	 * @param oldActivity The {@link android.app.Activity} to run it on
	 * @param enterAnim The animation in
	 * @param exitAnim The animation out
	 */
	public final static void overridePendingTransition(android.app.Activity oldActivity, int enterAnim, int exitAnim) {
		oldActivity.overridePendingTransition(enterAnim, exitAnim);
	}

}
