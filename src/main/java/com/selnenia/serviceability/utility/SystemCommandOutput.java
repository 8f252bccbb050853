/*
 * Holds the result of one command run: its exit status, captured standard output text and standard
 * error text, each set after the process finishes and read back through plain getters.
 */
package com.selnenia.serviceability.utility;

import java.io.Serializable;

/**
 * 
 * This is SystemCommandOutput Utility class.
 * 
 */
public class SystemCommandOutput implements Serializable {
	private int exitStatus;
	private String cmdOutput;
	private String cmdError;

	public String getCmdOutput() {
		return cmdOutput;
	}

	public void setCmdOutput(String cmdOutput) {
		this.cmdOutput = cmdOutput;
	}

	public String getCmdError() {
		return cmdError;
	}

	public void setCmdError(String cmdError) {
		this.cmdError = cmdError;
	}

	public int getExitStatus() {
		return exitStatus;
	}

	public void setExitStatus(int exitStatus) {
		this.exitStatus = exitStatus;
	}
}
