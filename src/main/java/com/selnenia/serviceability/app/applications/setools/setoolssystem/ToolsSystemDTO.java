/*
 * Mutable holder of a status, an output and an error text, plus three string arrays, all exposed
 * through plain getters and setters with no checks.
 */
package com.selnenia.serviceability.app.applications.setools.setoolssystem;

/**
 * Entities of SE-TOOLS with their status and node, one index per entity, and the outcome.
 */
public class ToolsSystemDTO {

	private int status;
	private String output;
	private String error;
	/**
	 * The arrays are kept as given, by reference. Nothing here checks that the three have the same
	 * length, so keeping index i aligned across them rests with whatever fills them.
	 */
	private String[] entityList;
	private String[] statusList;
	private String[] nodeList;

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

	public String[] getEntityList() {
		return entityList;
	}

	public void setEntityList(String[] entityList) {
		this.entityList = entityList;
	}

	public String[] getStatusList() {
		return statusList;
	}

	public void setStatusList(String[] statusList) {
		this.statusList = statusList;
	}

	public String[] getNodeList() {
		return nodeList;
	}

	public void setNodeList(String[] nodeList) {
		this.nodeList = nodeList;
	}
}
