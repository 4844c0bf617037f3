package com.vallatec.nl.markets.turbo.util;

/**
 * This is an abstract factory class which all factories should extend. This factory provides methods for setting a mode, so that different tasks can be performed.
 * Perhaps you have a test factory class and a release factory, which are both extend this class in order to differ between production and test.
 */
public abstract class AbstractFactory<T> {

	/** The release mode. */
	public static final int MODE_RELEASE = 0;
	/** The test mode. */
	public static final int MODE_TEST = 1;
	
	/** The mode. */
	protected int mode;

	/**
	 * Sets the mode to one of the constants defined in {@link AbstractFactory} (i.e. MODE_RELEASE or MODE_TEST).
	 * 
	 * @param i	the integer that indicated which mode should be used.
	 */
	public void setMode(int i) {
		// Any int is stored without checking; subclasses read mode in create, so a value other
		// than MODE_RELEASE or MODE_TEST reaches them unchanged.
		this.mode = i;
	}
	
	/**
	 * Create the object
	 * @param name				The name of the object
	 * @param flags				The flags for the object
	 * @return					An object of the requested type
	 */
	public abstract T create(String name, Object... flags);
	
	
}
