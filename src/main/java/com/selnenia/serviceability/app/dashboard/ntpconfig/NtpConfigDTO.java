package com.selnenia.serviceability.app.dashboard.ntpconfig;

/**
 * The NTP server of the appliance and the outcome of the call, as NatIPConfigDTO carries it.
 */
public class NtpConfigDTO {

	private boolean success;
	private int status;
	private String message;
	private String errMessage;
	private String serverURL;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	public String getServerURL() {
		return serverURL;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}
}
