package com.selnenia.serviceability.app.common.sesettings;

/**
 * One failed settings action: the command, when it failed and its error.
 */
public class ConfigHardeningErrors {

	private String cmd;
	private String date;
	private String error;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
