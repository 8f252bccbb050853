/*
 * Holds an entity, a node and that node's status as three package-visible strings, set only by the
 * constructor.
 */
package com.selnenia.serviceability.app.dashboard.highavailability;

public class HighAvailabilityObject {
	
	String entity;
	String node;
	String nodeStatus;
	
	public HighAvailabilityObject(String entity, String node, String nodeStatus) {
		this.entity = entity;
		this.node = node;
		this.nodeStatus = nodeStatus;
	}

}
