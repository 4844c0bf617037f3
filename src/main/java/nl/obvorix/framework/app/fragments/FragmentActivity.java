/*
 * Hosts fragments and routes events between them: fragments register Subscription objects, and
 * notify hands an event's arguments to each subscriber whose mask covers the device state. That
 * state is a bit set of phone or tablet, portrait or landscape and SDK 11 or later, computed on
 * first use and cached. Lifecycle callbacks, cross-activity objects, event tracking and per-class
 * preferences are forwarded to an ActivityServant built in the constructor.
 */
package nl.obvorix.framework.app.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.obvorix.framework.app.IActivity;
import nl.obvorix.framework.app.helper.ActivityServant;
import nl.obvorix.framework.app.helper.IActivityServant;
import nl.obvorix.framework.util.ArrayUtils;
import nl.obvorix.framework.util.CollectionUtils;

public class FragmentActivity extends android.support.v4.app.FragmentActivity implements IActivity {
	
	private static final int HONEYCOMB = 11;
 
	/**
	 * Bit flags for the device state; each is a distinct power of two, so combining them sets
	 * separate bits.
	 */
	public static final int Phone = 0x1; // 1
	public static final int Tablet = 0x2; // 2
	public static final int Landscape = 0x4; // 4
	public static final int Honeycomb = 0x8; // 8
	public static final int Portrait = 0x10; // 16
	
	public static final String TAG_CONTROLLER_FRAGMENT = "controller";
	
	/**
	 * Maps each event id to its subscribers in registration order; a list is created on the first
	 * subscription for that id.
	 */
	private Map<Integer, List<Subscription>> subscriptions = new HashMap<Integer, List<Subscription>>();
	
	/**
	 * Cached state mask; -1 means not yet computed, and getStateMask fills it on its first call.
	 */
	protected int state = -1;

	private final IActivityServant activityServant;

	public FragmentActivity() {
		activityServant = new ActivityServant(this);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityServant.onCreate(savedInstanceState);
	}
	
	@Override
    protected void onResume() {
		activityServant.onResume();
		super.onResume();
    }
	
	 @Override
	    protected void onPause() {	        
	        super.onPause();
	        activityServant.onPause();
	    }
	 
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 activityServant.onActivityResult(requestCode, resultCode, data);
	        super.onActivityResult(requestCode, resultCode, data);
	 }

	@Override
	public void finish() {
		super.finish();
		activityServant.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		activityServant.onDestroy();
	}

	@Override
	public int setCrossActivityObject(Object obj) {
		return activityServant.setCrossActivityObject(obj);
	}

	@Override
	public Object getCrossActivityObject(int pointer) {	
		return activityServant.getCrossActivityObject(pointer);
	}
	
	@Override
	public void trackEvent(String action, String label) {	
		activityServant.trackEvent(action, label);
	}
	

	public SharedPreferences getActivitySavedValues() {		
		return activityServant.getActivitySavedPreferences();
	}
	
	public SharedPreferences.Editor getActivitySavedValuesEditor(){
		return activityServant.getActivitySavedValuesEditor();
	}
	
	/**
	 * Duplicates are kept, so a fragment subscribed twice to one event receives it twice.
	 */
	public void addSubscription(Subscription s){
		if(s == null){
			throw new IllegalArgumentException("subscription is null, aborting.");
		}

		if(!subscriptions.containsKey(s.getEventId())){
			subscriptions.put(s.getEventId(), new ArrayList<Subscription>());
		}
		
		subscriptions.get(s.getEventId()).add(s);
	}
	
	/**
	 * Delivers synchronously on the calling thread, in registration order; an event with no
	 * subscribers is ignored. Each subscription's mask is checked against the current state before
	 * its fragment's onNotify gets the args.
	 */
	public void notify(int eventId, Object... args){
		if(!subscriptions.containsKey(eventId)){
			return;
		}
		List<Subscription> subs = subscriptions.get(eventId);
		if(CollectionUtils.isEmpty(subs)){
			return;
		}
		for(Subscription s : subs){
			if(isValidMask(s)){
				s.getDestination().onNotify(s, args);
			}
		}
	}

	private boolean isValidMask(Subscription s) {
		// Every bit of the current state must be set in the subscription mask. For a portrait
		// phone below SDK 11 the state is 16|1 = 17, so a mask of Phone|Portrait|Landscape = 21
		// matches but Phone alone does not. An unset mask of -1 has all bits set, so it matches
		// every state.
		return (s.getStateMask() & getStateMask()) == getStateMask();
	}
	
    /**
     * Flags are summed, and the result is true only when every resulting bit is set in the state;
     * is(Phone, Portrait) sums to 17 and holds for a portrait phone. An empty argument list
     * throws.
     */
    protected boolean is(Integer... maskElement) {
    	
    	if(ArrayUtils.isEmpty(maskElement)){
    		throw new IllegalArgumentException("m is empty, aborting");
    	}
    	
    	int sum = 0;
    	
    	for(Integer e : maskElement){
    		sum += e;
    	}
    	
    	
        return (getStateMask() & sum) == sum;
    }
    
    /**
     * Worked through: a landscape tablet on SDK 11 or later gives 4 + 8 + 2 = 14, and a portrait
     * phone on the same SDK gives 16 + 8 + 1 = 25. Any orientation other than landscape counts as
     * portrait.
     */
    private int getStateMask(){
    	if (state == -1) {
			try {
				int i = 
					(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0) * Landscape +
					(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1) * Portrait +
					(Integer.parseInt(android.os.Build.VERSION.SDK) >= HONEYCOMB ? 1 : 0) * Honeycomb +
					(isTablet() ? 1 : 0) * Tablet;

				state = i + (isTablet() ? 0 : 1) * Phone;
			} catch (Exception e) {
				// SDK version could not be read: leave the Honeycomb bit out
				int i = 
					(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0) * Landscape +
					(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1) * Portrait +
					0;

				state = i + (isTablet() ? 1 : 0) * Tablet + (isTablet() ? 0 : 1) * Phone;
			}
		}
		return state;
    }

	/**
	 * True only on SDK 11 or later with an extra-large screen layout; any exception, including an
	 * unparsable SDK string, yields false. The SDK 11 class is reached only behind the version
	 * check.
	 */
	private boolean isTablet(){
		boolean isTablet = false;
		try {
			if(Integer.parseInt(android.os.Build.VERSION.SDK) >= HONEYCOMB){
				isTablet = ApplicationSpecificSDK11.isTablet(this);
			} 
		} catch (Exception e) {
			
		}
		return isTablet;
	}
	
	public void setControllerFragment(ControllerFragment f){
		if(f == null){
			throw new IllegalArgumentException("fragment is null, aborting.");
		}
		
		// Adds the fragment without a container view under the controller tag; commit schedules
		// the transaction rather than running it at once.
		FragmentManager fm = getSupportFragmentManager();
		if(fm != null){
			FragmentTransaction ft = fm.beginTransaction();
			if(ft != null){
				ft.add(f, TAG_CONTROLLER_FRAGMENT);
				ft.commit();
			}
		}
		
	}
	
}
