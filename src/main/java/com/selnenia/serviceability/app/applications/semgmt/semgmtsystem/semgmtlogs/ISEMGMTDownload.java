/*
 * Abstract contract for producing a management node's log archive, given a node name.
 */
package com.selnenia.serviceability.app.applications.semgmt.semgmtsystem.semgmtlogs;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class ISEMGMTDownload {
    public abstract SEMGMTDownloadDTO getEMCGrabArchive(String nodename);
}
