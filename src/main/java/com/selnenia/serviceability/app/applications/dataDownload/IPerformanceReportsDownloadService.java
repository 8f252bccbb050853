/*
 * Abstract contract for listing performance reports and for fetching a given list of them; both
 * return a PerformanceReportsDownloadDTO and may throw any exception.
 */
package com.selnenia.serviceability.app.applications.dataDownload;

import java.util.List;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IPerformanceReportsDownloadService {
	
	public abstract PerformanceReportsDownloadDTO listPerformanceReports() throws Exception;
	
	public abstract PerformanceReportsDownloadDTO getPerformanceReports(final List<String> performanceReportsList) throws Exception;
	

}
