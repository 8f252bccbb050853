package com.selnenia.serviceability.app.applications.semgmt.semgmtsystem;

/**
 * Holds a node name and its running status.
 *
 */
public class MGMTSystemObject {

	String nodeName;
	String runningStatus;
	
	/**
	 * Stores both values as given; either may be null.
	 */
	public MGMTSystemObject(String nodeName, String runningStatus){
		this.nodeName = nodeName;
		this.runningStatus=runningStatus;
	}
}
