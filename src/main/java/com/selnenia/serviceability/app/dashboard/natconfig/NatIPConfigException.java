/*
 * Checked exception declared by the NAT configuration operations, with the four standard message
 * and cause constructors.
 */
package com.selnenia.serviceability.app.dashboard.natconfig;

public class NatIPConfigException extends Exception {

	public NatIPConfigException() {
		super();
	}

	public NatIPConfigException(String message) {
		super(message);
	}

	public NatIPConfigException(String message, Throwable cause) {
		super(message, cause);
	}

	public NatIPConfigException(Throwable cause) {
		super(cause);
	}
}
