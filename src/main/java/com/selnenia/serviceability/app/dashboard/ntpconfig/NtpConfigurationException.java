/*
 * Checked exception thrown by the NTP operations when the server value is missing, empty or has
 * disallowed characters.
 */
package com.selnenia.serviceability.app.dashboard.ntpconfig;

public class NtpConfigurationException extends Exception {

	public NtpConfigurationException() {
		super();
	}

	public NtpConfigurationException(String message) {
		super(message);
	}

	public NtpConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public NtpConfigurationException(Throwable cause) {
		super(cause);
	}
}
