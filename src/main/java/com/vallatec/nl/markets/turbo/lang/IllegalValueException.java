/*
 * Unchecked exception for an illegal value. Its constructors only forward a message, a cause or
 * both to RuntimeException, so it needs no throws clause.
 */
package com.vallatec.nl.markets.turbo.lang;

/**
 * An RuntimeException for illegal values
 *
 */
public class IllegalValueException extends RuntimeException {

	private static final long serialVersionUID = -3752428229183983715L;

	/** Constructor */
	public IllegalValueException() {
	}

	public IllegalValueException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IllegalValueException(String detailMessage) {
		super(detailMessage);
	}

	public IllegalValueException(Throwable throwable) {
		super(throwable);
	}

}
