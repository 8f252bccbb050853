/*
 * One entry in a performance database backup listing. PerformanceDBDownloadService fills it with
 * the file's absolute path, its modification time as an ISO local date-time string and its size in
 * whole kilobytes. The fields are package-private.
 */
package com.selnenia.serviceability.app.applications.dataDownload;

public class PerformanceDBBackupDTO {

	/**
	 * Data
	 */
	
	String dbBackupFilename;
	String lastModifiedTime;
	long fileSizeInKb;
	
	// Getters and setters
	public String getDbBackupFilename() {
		return dbBackupFilename;
	}
	public void setDbBackupFilename(String dbBackupFilename) {
		this.dbBackupFilename = dbBackupFilename;
	}
	public String getLastModifiedTime() {
		return lastModifiedTime;
	}
	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
	public long getFileSizeInKb() {
		return fileSizeInKb;
	}
	public void setFileSizeInKb(long fileSizeInKb) {
		this.fileSizeInKb = fileSizeInKb;
	}			
	
}
