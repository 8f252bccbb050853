package com.selnenia.serviceability.app.applications.vasa.vasasystem;

/**
 * VASA entities with their status, node and provider URL, one index per entity, the access id and the outcome.
 */
public class VASASystemDTO {

	private int status;
	private String output;
	private String error;
	private String[] entityList;
	private String[] statusList;
	private String[] nodeList;
	private String[] urlList;
	private String vasaAccessID;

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

	public String[] getUrlList() {
		return urlList;
	}

	public void setUrlList(String[] urlList) {
		this.urlList = urlList;
	}

	public String getVasaAccessID() {
		return vasaAccessID;
	}

	public void setVasaAccessID(String vasaAccessID) {
		this.vasaAccessID = vasaAccessID;
	}
}
