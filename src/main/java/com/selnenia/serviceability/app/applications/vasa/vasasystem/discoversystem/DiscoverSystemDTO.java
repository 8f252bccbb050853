package com.selnenia.serviceability.app.applications.vasa.vasasystem.discoversystem;

/**
 * Outcome of the symcfg discovery on a VASA node: exit status, output and error.
 */
public class DiscoverSystemDTO {

	private int status;
	private String output;
	private String error;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
