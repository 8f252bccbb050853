/*
 * Holds an application name, version and running status, set once by the constructor in
 * package-private fields that have no accessors.
 */
package com.selnenia.serviceability.app.dashboard.serviceabilitysystem;

public class ServiceabilitySystemObject {

	public ServiceabilitySystemObject(String application, String version, String runningstatus) {
		super();
		this.application = application;
		this.version = version;
		this.runningstatus = runningstatus;
	}
	String application;
	String version;
	String runningstatus;
}
