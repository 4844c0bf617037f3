/*
 * Unchecked exception for an illegal intent value, so callers need not declare it. Each
 * constructor passes its message and cause straight to RuntimeException.
 */
package com.vallatec.nl.markets.turbo.lang;

/**
 * An Exception class specifically for Intent
 *
 */
public class IllegalIntentValueException extends RuntimeException {

	private static final long serialVersionUID = 7742381319460331575L;

	/** Constructor */
	public IllegalIntentValueException() {
	}

	public IllegalIntentValueException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IllegalIntentValueException(String detailMessage) {
		super(detailMessage);
	}

	public IllegalIntentValueException(Throwable throwable) {
		super(throwable);
	}

}
