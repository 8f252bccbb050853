/*
 * Unchecked exception the download services throw to reject a request, such as an empty file list,
 * a missing file or a path outside the allowed directory.
 */
package com.selnenia.serviceability.app.applications.dataDownload;

public class DataDownloadServiceException extends RuntimeException {

	/**
	 * Constructor(s)
	 */

	public DataDownloadServiceException() {

	}

	public DataDownloadServiceException(String message) {
		super(message);
	}

	public DataDownloadServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataDownloadServiceException(Throwable cause) {
		super(cause);
	}

}
