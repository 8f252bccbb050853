package com.selnenia.serviceability.app.dashboard.serviceabilitysystem;

/**
 * Installed products with their running status and version, one index per product, and the outcome.
 */
public class ServiceabilitySystemDTO {

	private int status;
	private String output;
	private String error;
	private String[] productList;
	private String[] statusList;
	private String[] versionList;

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

	public String[] getVersionList() {
		return versionList;
	}

	public void setVersionList(String[] versionList) {
		this.versionList = versionList;
	}
}
