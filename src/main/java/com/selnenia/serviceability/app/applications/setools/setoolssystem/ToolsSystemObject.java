/*
 * Pairs a node name with its running status in package-visible fields set by the constructor.
 */
package com.selnenia.serviceability.app.applications.setools.setoolssystem;

public class ToolsSystemObject {
	String nodeName;
	String runningStatus;
	public ToolsSystemObject(String nodeName, String runningStatus) {
		this.nodeName = nodeName;
		this.runningStatus = runningStatus;
	}
}
