package com.vallatec.nl.markets.turbo.models;

/**
 * Interface for a model with a Turbo model
 *
 */
public interface ITurboRelatedModel {

	/**
	 * Returns the related turbo model (if there is any)
	 * @return null if there is no turbo related
	 */
	public TurboModel getRelatedTurbo();
}
