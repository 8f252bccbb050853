/*
 * Abstract contract that maps a node name to a diagnostics archive result DTO.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem.vasalogs;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
abstract public class IVASADownload {
    abstract public VASADownloadDTO getEMCGrabArchive(String nodename);
}
