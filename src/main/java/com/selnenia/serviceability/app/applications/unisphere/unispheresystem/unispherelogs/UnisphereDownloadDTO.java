package com.selnenia.serviceability.app.applications.unisphere.unispheresystem.unispherelogs;

/**
 * Outcome of collecting the management application log archive: exit status, output and error.
 */
public class UnisphereDownloadDTO {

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
