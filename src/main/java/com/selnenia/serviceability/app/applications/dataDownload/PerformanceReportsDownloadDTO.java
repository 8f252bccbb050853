/*
 * Plain mutable holder with no logic of its own: a success flag, a message, a file name and a list
 * of PerformanceReportsBackupDTO entries, each read and written only through its getter and
 * setter.
 */
package com.selnenia.serviceability.app.applications.dataDownload;

import java.util.List;

/**
 * A performance report listing or download: the reports found, the file prepared for download and the outcome.
 */
public class PerformanceReportsDownloadDTO {

	private boolean success;
	private String message;
	private String fileToDownload;
	/**
	 * Starts null; the setter keeps the caller's list object itself, so later changes to that list
	 * show through the getter.
	 */
	private List<PerformanceReportsBackupDTO> performanceReportsBackupDTOList;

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

	public List<PerformanceReportsBackupDTO> getPerformanceReportsBackupDTOList() {
		return performanceReportsBackupDTOList;
	}

	public void setPerformanceReportsBackupDTOList(List<PerformanceReportsBackupDTO> performanceReportsBackupDTOList) {
		this.performanceReportsBackupDTOList = performanceReportsBackupDTOList;
	}
}
