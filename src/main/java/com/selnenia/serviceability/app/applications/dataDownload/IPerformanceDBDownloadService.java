/*
 * Abstract contract for listing performance database backups and for fetching a given list of
 * them; both return a PerformanceDBDownloadDTO and may throw.
 */
package com.selnenia.serviceability.app.applications.dataDownload;

import java.util.List;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IPerformanceDBDownloadService {
	
	public abstract PerformanceDBDownloadDTO listPerformanceDBBackups() throws Exception;
	
	public abstract PerformanceDBDownloadDTO getPerformanceDBBackups(final List<String> performanceDBBackupsList) throws Exception;
	

}
