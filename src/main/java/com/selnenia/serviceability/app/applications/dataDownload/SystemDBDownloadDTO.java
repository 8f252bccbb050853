package com.selnenia.serviceability.app.applications.dataDownload;

/**
 * A system DB backup listing or download: the backup found, the file prepared for download and the outcome.
 */
public class SystemDBDownloadDTO {

	private boolean success;
	private String message;
	private String fileToDownload;
	private SystemDBBackupDTO systemDBBackupDTO;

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

	public SystemDBBackupDTO getSystemDBBackupDTO() {
		return systemDBBackupDTO;
	}

	public void setSystemDBBackupDTO(SystemDBBackupDTO systemDBBackupDTO) {
		this.systemDBBackupDTO = systemDBBackupDTO;
	}
}
