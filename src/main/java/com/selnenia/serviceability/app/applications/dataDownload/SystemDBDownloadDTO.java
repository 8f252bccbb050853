/*
 * Plain mutable holder with no logic: a success flag, a message, a file name and a list of
 * SystemDBBackupDTO entries, each read and written only through its getter and setter.
 */
package com.selnenia.serviceability.app.applications.dataDownload;

import java.util.List;

/**
 * A system DB backup listing or download: the backups found, the file prepared for download and the outcome.
 */
public class SystemDBDownloadDTO {

	private boolean success;
	private String message;
	private String fileToDownload;
	/**
	 * Starts null; the setter keeps the caller's list object itself, so later changes to it show
	 * through the getter.
	 */
	private List<SystemDBBackupDTO> systemDBBackupDTOList;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFileToDownload() {
		return fileToDownload;
	}

	public void setFileToDownload(String fileToDownload) {
		this.fileToDownload = fileToDownload;
	}

	public List<SystemDBBackupDTO> getSystemDBBackupDTOList() {
		return systemDBBackupDTOList;
	}

	public void setSystemDBBackupDTOList(List<SystemDBBackupDTO> systemDBBackupDTOList) {
		this.systemDBBackupDTOList = systemDBBackupDTOList;
	}
}
