/*
 * Holds a node name and its running status, both set by the constructor.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem;

public class VASASystemObject {
    String nodeName;
	String runningStatus;
	public VASASystemObject(String nodeName, String runningStatus) {
		super();
		this.nodeName = nodeName;
		this.runningStatus = runningStatus;
	}
}
