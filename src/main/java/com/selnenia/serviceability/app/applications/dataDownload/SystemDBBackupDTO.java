/*
 * One system database backup entry: a file name, its last-modified time as a string and its size
 * in kilobytes, each with a getter and setter. The fields are package-private.
 */
package com.selnenia.serviceability.app.applications.dataDownload;

public class SystemDBBackupDTO {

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
