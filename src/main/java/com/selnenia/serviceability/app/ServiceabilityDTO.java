/*
 * Mutable carrier for a single message string, servMsg, read and written through its accessors.
 */
package com.selnenia.serviceability.app;

public class ServiceabilityDTO {

	private String servMsg;

	// Getter & Setter
	public String getServMsg() {
		return servMsg;
	}

	public void setServMsg(String servMsg) {
		this.servMsg = servMsg;
	}


}
