package com.selnenia.serviceability.app.applications.dataDownload;

/**
 * A performance report listing or download: the report found, the file prepared for download and the outcome.
 */
public class PerformanceReportsDownloadDTO {

	private boolean success;
	private String message;
	private String fileToDownload;
	private PerformanceReportsBackupDTO performanceReportsBackupDTO;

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

	public PerformanceReportsBackupDTO getPerformanceReportsBackupDTO() {
		return performanceReportsBackupDTO;
	}

	public void setPerformanceReportsBackupDTO(PerformanceReportsBackupDTO performanceReportsBackupDTO) {
		this.performanceReportsBackupDTO = performanceReportsBackupDTO;
	}
}
