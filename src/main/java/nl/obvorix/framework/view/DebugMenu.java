package nl.obvorix.framework.view;

import android.os.Debug;
import android.view.Menu;
import android.view.MenuItem;

import java.io.IOException;

import nl.obvorix.framework.app.Application;

/**
 * Contains a set of debug menu items in the main ActionBar or Home menu.<br/>
 * In order to use:<br/><br/>
 * <p>
 * Call the {@link #loadMainMenu(Menu)} subroutine inside your onCreateOptionsMenu event handler.
 * The items are only added when debug mode is enabled.
 * </p>
 */
public class DebugMenu implements MenuItem.OnMenuItemClickListener {
	
	/**
	 * The item ids are chosen high so they will not clash with the app's own menu ids, because
	 * onMenuItemClick dispatches on the id alone.
	 */
	private static final int MenuTraceStart	  = 9000001;
	private static final int MenuTraceStop	  = 9000002;
	private static final int MenuClearCache	  = 9000003;
	private static final int MenuDumpHprofData = 9000004;
	private static final int MenuGC = 9000005;
	
	
	
	/**
	 * When debug mode is off this adds nothing, and the listener then never fires.
	 */
	public void loadMainMenu(Menu menu) {
		if(Application.isDebugModeEnabled()) {
			MenuItem menuItem;
			
			// Group 99999 and order 99999 keep these items together at the end of the menu.
			menuItem = menu.add(99999, MenuTraceStart, 99999, "Start trace");
			menuItem.setOnMenuItemClickListener(this);
			
			menuItem = menu.add(99999, MenuTraceStop, 99999, "Stop trace");
			menuItem.setOnMenuItemClickListener(this);

			menuItem = menu.add(99999, MenuClearCache, 99999, "clear cache");
			menuItem.setOnMenuItemClickListener(this);

			menuItem = menu.add(99999, MenuDumpHprofData, 99999, "dump hprof data");
			menuItem.setOnMenuItemClickListener(this);

			menuItem = menu.add(99999, MenuGC, 99999, "Cause GC");
			menuItem.setOnMenuItemClickListener(this);
		}
	}
	
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returns false for any id it does not know, so other handlers can still take the click.
		boolean result = true;
		
		if (item.getItemId() == MenuTraceStart) {
			// Stopping a trace that was never started depends on Debug.stopMethodTracing's
			// behaviour.
			Debug.startMethodTracing("trace-menu");
		} else if (item.getItemId() == MenuTraceStop) {
			Debug.stopMethodTracing();
		}  else if(item.getItemId() == MenuClearCache) {
			Application.getCacheManager().clearFileCache();
			Application.getCacheManager().clearMemCache();
		} else if(item.getItemId() == MenuDumpHprofData) {
			try {
				// Writes to a fixed external storage path; a failed write is only logged.
				Debug.dumpHprofData("/sdcard/dump.hprof");
			} catch (IOException e) {
				nl.obvorix.framework.util.Debug.e(e);
			}
		} else if(item.getItemId() == MenuGC) {
			System.gc();
		} else {
			result = false;
		}
		return result;
	}
	
}
