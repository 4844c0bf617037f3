package com.vallatec.nl.markets.turbo.models;

import android.database.Cursor;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.R;

import java.io.Serializable;

import nl.obvorix.framework.database.Model;
import nl.obvorix.framework.util.StringUtils;

/**
 * Represents a model for an alert item
 */
public class AlertModel extends Model implements ITurboRelatedModel, Serializable {

	/**
	 * Cursor column indexes. They must match the order of the names in getFields.
	 */
	public static final int FIELD_ALERT_ID = 0;
	public static final int FIELD_TURBO_ID = 1;
	public static final int FIELD_START_RATE = 2;
	public static final int FIELD_TYPE = 3;
	public static final int FIELD_LOWER_LIMIT = 4;
	public static final int FIELD_UPPER_LIMIT = 5;
	public static final int FIELD_AT_STATUS = 6;
	public static final int FIELD_SYNCHED = 7;
	public static final int FIELD_REMOTE_ID = 8;
	public static final int FIELD_PUSH_ID = 9;
	
	/**
	 * Bid and ask alerts carry limits; status alerts have none.
	 */
	public static final int ALERT_TYPE_BID = 0;
	public static final int ALERT_TYPE_ASK = 1;
	public static final int ALERT_TYPE_STATUS = 2;
	
	private int alertId;
	private float startRate; // The rate the turbo had when the alert was first set
	private int type;
	private Float lowerLimit;
	private Float upperLimit;
	
	private int atStatus;
	private boolean synched;
	private int remoteId;
	private String pushId;
	
	private TurboModel turbo; // optional
	private int turboId;
	
	/**
	 * Constructor
	 */
	public AlertModel() {}
	
	/**
	 * Constructor
	 * Performs a deep copy of <pre>other</pre> into <code>this</code>
	 * <i>Performs only a one level deep copy of ID's. Does not copy {@link com.vallatec.nl.markets.turbo.models.TurboModel} types</i>
	 * @param other
	 */
	public AlertModel(AlertModel other) {
		// Limits are copied only for bid and ask types, so a copied status alert keeps null
		// limits. setLimits throws if a bid or ask source has both limits null.
		if(other == null) throw new IllegalArgumentException("other is null, aborting.");
		
		this.setAlertId(other.getAlertId());
		
		this.setTurboId(other.getTurboId());
		this.setTurbo(other.getTurbo());
		
		this.setAtStatus(other.getAtStatus());
		this.setType(other.getType());
		
		if(this.getType() == AlertModel.ALERT_TYPE_ASK || this.getType() == AlertModel.ALERT_TYPE_BID){
			// new Float gives the copy its own boxed instances.
			this.setLimits((other.getLowerLimit() != null) ? new Float(other.getLowerLimit()) : null, 
							(other.getUpperLimit() != null) ? new Float(other.getUpperLimit()) : null);
		}
		
		this.setRemoteId(other.getRemoteId());
		
		this.setStartRate(other.getStartRate());
		
		this.setSynched(other.isSynched());
		
		// Only copied when push is enabled; setPushId throws if the source has an empty push id.
		if(Application.PUSH_NOTIFICATIONS_ENABLED){
			this.setPushId(other.getPushId());
		}
	}

	/**
	 * @return the alertId
	 */
	public int getAlertId() {
		return alertId;
	}

	/**
	 * @param alertId the alertId to set
	 */
	public void setAlertId(int alertId) {
		this.alertId = alertId;
	}

	/**
	 * @return the turboId
	 */
	public int getTurboId() {
		return turboId;
	}

	/**
	 * @param turboId the turboId to set
	 */
	public void setTurboId(int turboId) {
		this.turboId = turboId;
	}

	/**
	 * @return the lowerLimit
	 */
	public Float getLowerLimit() {
		return lowerLimit;
	}

	/**
	 * @param lowerLimit the lowerLimit to set
	 */
	protected void setLowerLimit(Float lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	/**
	 * @return the upperLimit
	 */
	public Float getUpperLimit() {
		return upperLimit;
	}

	/**
	 * @param upperLimit the upperLimit to set
	 */
	protected void setUpperLimit(Float upperLimit) {
		this.upperLimit = upperLimit;
	}

	/**
	 * @return the startRate
	 */
	public float getStartRate() {
		return startRate;
	}

	/**
	 * @param startRate the startRate to set
	 */
	public void setStartRate(float startRate) {
		this.startRate = startRate;
	}
	
	/**
	 * @param lower The lower limit. Can be null but the upper limit can not be null as well
	 * @param upper The upper limit. Can be null but the lower limit can not be null as well
	 */
	public void setLimits(Float lower, Float upper){
		// At least one limit is required. Equal limits are accepted because only compare > 0 is
		// rejected: 1.5 and 1.5 pass, 2.0 and 1.5 throw.
		if(lower == null && upper == null) throw new IllegalArgumentException("Lower and upper limit are null. This should not happen");
		
		if(lower != null && upper != null){
			if(Float.compare(lower, upper) > 0) throw new IllegalArgumentException(String.format("Lower limit equals or is greater than the upper limit: %.4f, %.4f", lower, upper));
		}
		
		this.setLowerLimit(lower);
		this.setUpperLimit(upper);
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the turbo
	 */
	public TurboModel getTurbo() {
		return turbo;
	}

	/**
	 * @param turbo the turbo to set
	 */
	public void setTurbo(TurboModel turbo) {
		this.turbo = turbo;
	}

	/**
	 * @return the atStatus
	 */
	public int getAtStatus() {
		return atStatus;
	}

	/**
	 * @param atStatus the atStatus to set
	 */
	public void setAtStatus(int atStatus) {
		this.atStatus = atStatus;
	}
	
	/**
	 * Sets the state
	 * @param state true or false
	 */
	public void setSynched(boolean state){
		this.synched = state;
	}
	
	/**
	 * Checks if the alert is synched with the server
	 * @return true if yes, otherwise false
	 */
	public boolean isSynched(){
		return this.synched;
	}

	/**
	 * Returns the remote ID returned from the server
	 * @return the remote ID.
	 */
	public int getRemoteId() {
		return this.remoteId;
	}
	
	/**
	 * Sets the remote ID returned from the server
	 * @param remoteId
	 */
	public void setRemoteId(int remoteId){
		this.remoteId = remoteId;
	}
	
	/**
	 * Sets the pushId for this alert. <h1>Only set this if Application.PUSH_NOTIFICATIONS_ENABLED = true;</h1>
	 * @param pushId
	 */
	public void setPushId(String pushId){
		// Rejects an empty push id.
		if(StringUtils.isEmpty(pushId)) throw new IllegalArgumentException("pushId is empty, skipping");
		this.pushId = pushId;
	}
	
	/**
	 * Returns the pushId for this alert. <h1>Only returns something if PUSH_NOTIFICATIONS_ENABLED = true;</h1>
	 * @return
	 */
	public String getPushId(){
		return this.pushId;
	}

	/* (non-Javadoc)
	 * @see nl.obvorix.framework.database.Model#fillModelFromDatabase(android.database.Cursor)
	 */
	@Override
	public void fillModelFromDatabase(Cursor c) {
		if(c == null) throw new IllegalArgumentException("c is null, aborting.");
		
		this.setAlertId(c.getInt(AlertModel.FIELD_ALERT_ID));
		this.setTurboId(c.getInt(AlertModel.FIELD_TURBO_ID));
		this.setType(c.getInt(AlertModel.FIELD_TYPE));
		
		this.setStartRate(c.getFloat(AlertModel.FIELD_START_RATE));
		this.setRemoteId(c.getInt(AlertModel.FIELD_REMOTE_ID));
		
		Float lowerLimit = null;
		Float upperLimit = null;
		
		// getFloat cannot tell a NULL column from a stored value, so getString is checked first to
		// keep NULL limits as null.
		if(c.getString(AlertModel.FIELD_LOWER_LIMIT) != null) lowerLimit = c.getFloat(AlertModel.FIELD_LOWER_LIMIT);
		if(c.getString(AlertModel.FIELD_UPPER_LIMIT) != null) upperLimit = c.getFloat(AlertModel.FIELD_UPPER_LIMIT);
		
		this.setAtStatus(c.getInt(AlertModel.FIELD_AT_STATUS));
		// Any positive stored value counts as synched.
		this.setSynched((c.getInt(AlertModel.FIELD_SYNCHED) > 0) ? true : false);
		
		// Status alerts have no limits
		if(this.getType() != AlertModel.ALERT_TYPE_STATUS){
			// For bid and ask alerts a row with both limits NULL throws here.
			this.setLimits(lowerLimit, upperLimit);
		}
		
		if(Application.PUSH_NOTIFICATIONS_ENABLED){
			// Throws if the push id column is empty.
			this.setPushId(c.getString(AlertModel.FIELD_PUSH_ID));
		}
	}

	/* (non-Javadoc)
	 * @see nl.obvorix.framework.database.Model#getFields()
	 */
	@Override
	public String[] getFields() {
		return new String[]{
				"id", "turboId", "startRate", "type", "lowerLimit", "upperLimit", "atStatus", "synched", "remoteId", "pushId"
		};
	}

	@Override
	public TurboModel getRelatedTurbo() {
		return this.getTurbo();
	}
	
	/**
	 * Returns the type name resource ID
	 * @param type
	 * @return The ID or -1 if none found
	 */
	public static int getTypeNameResourceId(int type){
		// Returns -1 for any type other than the three alert types.
		int id = -1;
		
		switch(type){
			case AlertModel.ALERT_TYPE_BID:
				id = R.string.alert_item_bid;
				break;
				
			case AlertModel.ALERT_TYPE_ASK:
				id = R.string.alert_item_ask;
				break;
				
			case AlertModel.ALERT_TYPE_STATUS:
				id = R.string.alert_item_status;
				break;
		}
		
		return id;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return new StringBuffer()
			.append("turboId = ").append(this.getTurboId()).append("\n")
			.append("turbo = ( ").append(this.getTurbo()).append(")\n")
			.append("alertId = ").append(this.getAlertId()).append("\n")
			.append("remoteId = ").append(this.getRemoteId()).append("\n")
			.append("type = ").append(this.getType()).append("\n")
			.append("lower = ").append(this.getLowerLimit()).append("\n")
			.append("high = ").append(this.getUpperLimit()).append("\n")
			.toString();
	}
}
