/*
 * Abstract contract for listing system database backups and for fetching a given list of them,
 * each result returned as a SystemDBDownloadDTO.
 */
package com.selnenia.serviceability.app.applications.dataDownload;

import java.util.List;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class ISystemDBDownloadService {
	
	public abstract SystemDBDownloadDTO listSystemDBBackups() throws Exception;
	
	public abstract SystemDBDownloadDTO getSystemDBBackups(final List<String> dbBackupsList) throws Exception;
	

}
