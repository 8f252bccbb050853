package com.selnenia.serviceability.app.dashboard.highavailability;

/**
 * Rows of the high availability view (product or entity, status, node, one index per row), the time of the update and the outcome.
 */
public class HighAvailabilityDTO {

	private int status;
	private String output;
	private String error;
	private String[] productList;
	private String[] statusList;
	private String[] nodeList;
	private String updateStatusDate;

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

	public String[] getProductList() {
		return productList;
	}

	public void setProductList(String[] productList) {
		this.productList = productList;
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

	public String getUpdateStatusDate() {
		return updateStatusDate;
	}

	public void setUpdateStatusDate(String updateStatusDate) {
		this.updateStatusDate = updateStatusDate;
	}
}
