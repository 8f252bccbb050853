/*
 * Mutable holder of an int status and two strings, each read and written only through a getter and
 * setter; an unset status reads 0 and unset strings read null.
 */
package com.selnenia.serviceability.app.applications.setools.setoolssystem.setoolslogs;

/**
 * Outcome of collecting the SE-TOOLS log archive: exit status, output and error.
 */
public class SETOOLSDownloadDTO {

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
