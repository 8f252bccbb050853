/*
 * Contract for collecting the EMC Grab log archive and returning the run's result.
 */
package com.selnenia.serviceability.app.applications.unisphere.unispheresystem.unispherelogs;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IUnisphereDownload {
    public abstract UnisphereDownloadDTO getEMCGrabArchive();
}
