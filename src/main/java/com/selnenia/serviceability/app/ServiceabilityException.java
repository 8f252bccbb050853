/*
 * Checked exception with the usual four constructors, each passing whatever message and cause it
 * is given up to Exception.
 */
package com.selnenia.serviceability.app;

public class ServiceabilityException extends Exception {

	/**
	 * Constructor(s)
	 */

	public ServiceabilityException() {

	}

	public ServiceabilityException(String message) {
		super(message);
	}

	public ServiceabilityException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceabilityException(Throwable cause) {
		super(cause);
	}

}
