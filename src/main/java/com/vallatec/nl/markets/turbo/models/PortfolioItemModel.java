package com.vallatec.nl.markets.turbo.models;

import android.database.Cursor;

import java.io.Serializable;

import nl.obvorix.framework.database.Model;

/**
 * Represents a portfolio item model
 *
 */
public class PortfolioItemModel extends Model implements ITurboRelatedModel, Serializable {

	private static final long serialVersionUID = -1981112799491768570L;
	
	/**
	 * Cursor column indexes. They must match the order of the names in getFields.
	 */
	public static final int FIELD_PORTFOLIO_ITEM_ID = 0;
	public static final int FIELD_TURBO_ID = 1;
	public static final int FIELD_PORTFOLIO_ID = 2;
	public static final int FIELD_TOTAL_SHARES = 3;
	public static final int FIELD_AVG_ACQUISITION_PRICE = 4;
	public static final int FIELD_ACQUISITION_VALUE = 5;
	public static final int FIELD_IS_ARCHIVED = 6;
	public static final int FIELD_TRANSACTION = 7;
	
	private int id;
	private int turboId;
	private int portfolioId;
	private boolean archived;
	private int transactions; // number of transactions
	
	private TurboModel turbo;
	
	/* Portfolio details */
	private float totalShares;
	private float avgAcquisitionPrice;
	private float acquisitionValue;
	
	/* These help to determine which value of {@link com.vallatec.nl.markets.turbo.models.PortfolioItemModel} has events */
	private boolean isBidUpdated;
	private boolean isAskUpdated;
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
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
	 * @return the portfolioId
	 */
	public int getPortfolioId() {
		return portfolioId;
	}
	/**
	 * @param portfolioId the portfolioId to set
	 */
	public void setPortfolioId(int portfolioId) {
		this.portfolioId = portfolioId;
	}
	
	/**
	 * Returns the current yield of this Portfolio Item
	 * @return the current value subtracted by the total acquisition value.
	 */
	public float getYield(){
		// Example: bid 2.50 times 100 shares is 250; with an acquisition value of 200 the yield is
		// 50 and the percentage is 25.
		return this.getCurrentValue() - this.getAcquisitionValue();
	}
	
	/**
	 * Returns the percentage of this Portfolio Item
	 * @return 0 when the acquisition value is 0 (to avoid division by 0/0). Else: (yield / acquisition value * 100)
	 */
	public float getYieldPercentage(){
		float percentage = 0;
		
		// either the present value of shares is 0 or their purchase value is 0 -> this avoids a 0/0 division
		if(this.getAcquisitionValue() != 0){
			percentage = (this.getYield() / this.getAcquisitionValue()) * 100;
		}
		
		return percentage;
	}
	
	/**
	 * @return the turbo
	 */
	public TurboModel getTurbo() {
		return turbo;
	}
	
	@Override
	public TurboModel getRelatedTurbo() {
		return this.getTurbo();
	}
	
	/**
	 * Returns the total shares bought
	 * @return the totalShares
	 */
	public float getTotalSharesBought() {
		return totalShares;
	}
	
	/**
	 * Sets the total number of shares what had been bought
	 * @param totalShares the totalShares to set
	 */
	public void setTotalShares(float totalShares) {
		this.totalShares = totalShares;
	}

	/**
	 * @return the avgAcquisitionPrice
	 */
	public float getAvgAcquisitionPrice() {
		return avgAcquisitionPrice;
	}

	/**
	 * @param avgAcquisitionPrice the avgAcquisitionPrice to set
	 */
	public void setAvgAcquisitionPrice(float avgAcquisitionPrice) {
		this.avgAcquisitionPrice = avgAcquisitionPrice;
	}
	
	/**
	 * Returns the total amount of money paid for all the shares
	 * @return the acquisitionValue
	 */
	public float getAcquisitionValue() {
		return acquisitionValue;
	}

	/**
	 * Sets the total amount of money paid for all the shares
	 * @param acquisitionValue the acquisitionValue to set
	 */
	public void setAcquisitionValue(float acquisitionValue) {
		this.acquisitionValue = acquisitionValue;
	}
	
	/**
	 * @return the isArchived
	 */
	public boolean isArchived() {
		return archived;
	}

	/**
	 * @param isArchived the isArchived to set
	 */
	public void setArchived(boolean isArchived) {
		this.archived = isArchived;
	}
	/**
	 * @return the number of transactions
	 */
	public int getTransactions() {
		return this.transactions;
	}
	
	/**
	 * Sets the associated turbo
	 * @param turbo
	 */
	public void setTurbo(TurboModel turbo){
		// Rejects null; fillDefaultValues skips this call when it has no turbo.
		if(turbo == null) throw new IllegalArgumentException("turbo is null, aborting.");
		this.turbo = turbo;
	}
	
	/**
	 * Sets the number of transactions associated
	 * @param transactions
	 */
	public void setTransactions(int transactions) {
		this.transactions = transactions;
	}

	/**
	 * Not supported; always throws.
	 */
	public void performCalculations(PortfolioItemTransactionModel[] portfolioItemTransactions) {
		throw new NullPointerException();
	}
	
	/**
	 * Returns the current ask price of the related turbo.
	 * @return
	 */
	public float getCurrentPriceAsk(){
		// Needs turbo to be set, or this throws a NullPointerException.
		return this.turbo.getAskAsFloat();
	}
	
	/**
	 * Returns the current bid price of the related turbo.
	 * @return
	 */
	public float getCurrentPriceBid(){
		return this.turbo.getBidAsFloat();
	}
	
	/**
	 * Returns the current total value of the available shares (current price * total shares)
	 * @return The total value in a floating value
	 */
	public float getCurrentValue(){
		// Current value uses the bid price only, so it changes only on bid updates.
		return this.getCurrentPriceBid() * this.getTotalSharesBought();
	}

	/* (non-Javadoc)
	 * @see nl.obvorix.framework.database.Model#fillModelFromDatabase(android.database.Cursor)
	 */
	@Override
	public void fillModelFromDatabase(Cursor c) {
		if(c == null) throw new IllegalArgumentException("c is null, aborting.");
		
		this.setId(c.getInt(PortfolioItemModel.FIELD_PORTFOLIO_ITEM_ID));
		this.setTurboId(c.getInt(PortfolioItemModel.FIELD_TURBO_ID));
		this.setPortfolioId(c.getInt(PortfolioItemModel.FIELD_PORTFOLIO_ID));
		// Any non-zero stored value counts as archived.
		this.setArchived((c.getInt(PortfolioItemModel.FIELD_IS_ARCHIVED) == 0) ? false : true);
		
		// Stash calculated data
		this.setAvgAcquisitionPrice(c.getFloat(PortfolioItemModel.FIELD_AVG_ACQUISITION_PRICE));
		this.setAcquisitionValue(c.getFloat(PortfolioItemModel.FIELD_ACQUISITION_VALUE));
		this.setTotalShares(c.getFloat(PortfolioItemModel.FIELD_TOTAL_SHARES));
		
		this.setTransactions(c.getInt(PortfolioItemModel.FIELD_TRANSACTION));
	}
	
	/**
	 * Fills the Portfolio Item with default values
	 */
	public void fillDefaultValues(TurboModel turbo){
		// A null turbo leaves turboId and turbo unchanged. Other fields reset to zero, with
		// portfolio 1.
		if(turbo != null){
			this.setTurboId(turbo.getId());
			this.setTurbo(turbo);
		}
		
		this.setPortfolioId(1);
		this.setArchived(false);
		this.setAvgAcquisitionPrice(0f);
		this.setAcquisitionValue(0f);
		this.setTotalShares(0f);
		this.setTransactions(0);
	}

	/* (non-Javadoc)
	 * @see nl.obvorix.framework.database.Model#getFields()
	 */
	@Override
	public String[] getFields() {
		return new String[] {
				"id",					
				"turboId",
				"portfolioId",
				"totalShares",
				"avgAcquisitionPrice",
				"acquisitionPrice",	
				"isArchived",
				"transactions"
		};
	}
	
	/**
	 * Checks if the current value has been changed. If it has it will return <b>true</b>.
	 */
	public boolean isCurrentValueChanged(){
		// Current value depends only on the bid, so only the bid flag is checked.
		return this.isBidUpdated();
	}
	
	/**
	 * Checks if the yield percentage has been changed. If it has it will return <b>true</b>.
	 * @return
	 */
	public boolean isYieldPercentageChanged(){
		return this.isYieldChanged();
	}
	
	/**
	 * Checks if the yield has been changed. If it has it will return <b>true</b>.
	 * @return
	 */
	public boolean isYieldChanged(){
		return this.isBidUpdated();
	}
	
	/**
	 * Sets whether or not the ask or bid specific values have been updated.
	 * @param bid
	 * @param ask
	 */
	public void setTurboHasUpdated(boolean bid, boolean ask){
		// The flags stay set until updatedUsed clears them.
		this.isBidUpdated = bid;
		this.isAskUpdated = ask;
	}
	
	/**
	 * Returns true if the related turbo has received an updated bid (sell) value.
	 * <b>note:</b> Do <b>not</b> use this to handle changes, this function should always return false or true, and <b>nothing more</b>.
	 * @return
	 */
	public boolean isBidUpdated(){
		return this.isBidUpdated;
	}
	
	/**
	 * Returns true if the related turbo has received an updated ask (buy) value.
	 * <b>note:</b> Do <b>not</b> use this to handle changes, this function should always return false or true, and <b>nothing more</b>.
	 * @return
	 */
	public boolean isAskUpdated(){
		return this.isAskUpdated;
	}
	
	/**
	 * Removes any flags that indicate the bid and/or ask value for the related turbo has been changed.
	 * This should ALWAYS be called, else the flags will always be set and changed values will never be used.
	 */
	public final void updatedUsed(){
		// Also clears the flags on the related turbo when there is one.
		this.isAskUpdated = false;
		this.isBidUpdated = false;
		
		if(this.turbo != null){
			this.turbo.updatedUsed();
		}
	}
}
