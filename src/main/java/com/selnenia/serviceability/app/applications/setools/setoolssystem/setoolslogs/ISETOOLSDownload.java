/*
 * Declares the operation that produces the SE-TOOLS log archive; it may throw any checked
 * exception.
 */
package com.selnenia.serviceability.app.applications.setools.setoolssystem.setoolslogs;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class ISETOOLSDownload {

    public abstract SETOOLSDownloadDTO getEMCGrabArchive() throws Exception;
    
}
