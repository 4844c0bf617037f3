/*
 * Links an event id to a destination fragment and a device-state mask; the mask starts at -1,
 * which matches every state.
 */
package nl.obvorix.framework.app.fragments;

public class Subscription {

	private Fragment destination;
	private int eventId;
	private int stateMask;
	
	public Subscription(int eventId, Fragment f){
		if(f == null){
			throw new IllegalArgumentException("destination is null, aborting.");
		}
		
		this.eventId = eventId;
		this.destination = f;
		this.stateMask = - 1;
	}
	
	public int getEventId(){
		return this.eventId;
	}
	
	public Fragment getDestination(){
		return this.destination;
	}
	
	public int getStateMask(){
		return this.stateMask;
	}
	
	/**
	 * The first call replaces the -1 default, and later calls OR in more bits:
	 * when(Phone).when(Portrait) gives 1, then 17.
	 */
	public Subscription when(int mask){
		if(stateMask == -1){
			this.stateMask = mask;
		}else{
			this.stateMask = this.stateMask | mask;
		}
		return this;
	}

}
