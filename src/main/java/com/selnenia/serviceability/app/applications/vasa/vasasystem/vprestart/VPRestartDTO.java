package com.selnenia.serviceability.app.applications.vasa.vasasystem.vprestart;

/**
 * Outcome of taking the VASA provider offline or online: exit status, output and error.
 */
public class VPRestartDTO {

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
