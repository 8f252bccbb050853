/*
 * Mutable holder returned by every Nethost call: a status, an output and an error text, plus the
 * entry array, each with a plain getter and setter.
 */
package com.selnenia.serviceability.app.applications.semgmt.sesettings.nethost;

/**
 * Nethost entries ("host user" lines of the SE nodes' nethost file) and the outcome of the call.
 */
public class NethostDTO {

	private int status;
	private String output;
	private String error;
	/**
	 * Nethost fills it with normalized lines such as "hostA user1" and reads it as the entries to
	 * add or remove.
	 */
	private String[] list;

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

	public String[] getList() {
		return list;
	}

	public void setList(String[] list) {
		this.list = list;
	}
}
