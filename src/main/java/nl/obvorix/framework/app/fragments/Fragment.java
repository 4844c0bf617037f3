/*
 * Base fragment that works through its host FragmentActivity: it subscribes to events, sends
 * notifications through the host and receives deliveries in onNotify, which subclasses override.
 * The host is looked up lazily and must be attached before any of these calls.
 */
package nl.obvorix.framework.app.fragments;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Fragment extends android.support.v4.app.Fragment {
	
	private FragmentActivity parentActivity;
	
	/**
	 * Throws when the fragment is detached, since getActivity then yields null, or when the host
	 * is another activity type; the first successful lookup is cached.
	 */
	protected FragmentActivity getParentActivity(){
		if(parentActivity == null){
			Activity act = getActivity();
			if(!(act instanceof FragmentActivity)){
				throw new IllegalStateException("You can only add this fragment to a containeractivity");
			}
			this.parentActivity = (FragmentActivity)act;
		}
		return this.parentActivity;
	}
	
	public Fragment() {
		super();
	}
	
	/**
	 * Chain when() on the result to limit delivery to device states; without it, it is delivered
	 * in every state.
	 */
	protected Subscription subscribeTo(int eventId){
		Subscription s = new Subscription(eventId, this);
		getParentActivity().addSubscription(s);
		return s;
	}
	
	protected void notify(int eventId, Object... objects){
		getParentActivity().notify(eventId, objects);
	}
	
	   /**
	    * The bare null makes the varargs array itself null, so receivers get args == null rather
	    * than an empty array.
	    */
	   protected void notify(int eventId){
		   getParentActivity().notify(eventId, null);
	    }
	
	public void onNotify(Subscription subscription, Object... args){
        // not implemented
	}
	
	 /**
	  * Reads a HashMap stored under this class's toString key; returns null when the bundle or the
	  * entry is absent.
	  */
	 protected HashMap<String, Object> getSavedValues(Bundle savedInstanceState){
		 HashMap<String, Object>  savedValues = null;
			if (savedInstanceState != null) {
				Serializable s = savedInstanceState.getSerializable(this.getClass().toString());
				if (s != null) {
					savedValues = (HashMap<String, Object>)savedInstanceState.getSerializable(this.getClass().toString());
				}
			}
			return savedValues;
	 }
	 
	 public void onSaveNonConfigurationChangeObjects(Map<String, Object> saveMap){
		 
	 }

}
