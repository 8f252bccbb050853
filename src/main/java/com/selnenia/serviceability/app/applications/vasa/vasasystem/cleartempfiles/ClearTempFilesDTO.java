package com.selnenia.serviceability.app.applications.vasa.vasasystem.cleartempfiles;

/**
 * Outcome of clearing the VASA node's temporary files: exit status, output and error.
 */
public class ClearTempFilesDTO {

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
