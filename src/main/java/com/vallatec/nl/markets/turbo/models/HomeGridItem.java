package com.vallatec.nl.markets.turbo.models;

import android.view.View;

/**
 * Represents an item to be displayed in the homescreen's gridview
 *
 */
public abstract class HomeGridItem implements View.OnClickListener {
	/**
	 * Resource IDs for the label, icon and background. Subclasses supply the click handling.
	 */
	private int label;
	private int icon;
	private int backgroundImage;

	/**
	 * Constructor
	 * @param label
	 * @param icon
	 * @param backgroundImage
	 */
	public HomeGridItem(int label, int icon, int backgroundImage) {
		super();
		this.label = label;
		this.icon = icon;
		this.backgroundImage = backgroundImage;
	}

	/**
	 * @return the icon
	 */
	public int getIconRes() {
		return this.icon;
	}

	/**
	 * @return the backgroundImage
	 */
	public int getBackgroundImageRes() {
		return this.backgroundImage;
	}

	/**
	 * @return the label
	 */
	public int getLabel() {
		return this.label;
	}
}
