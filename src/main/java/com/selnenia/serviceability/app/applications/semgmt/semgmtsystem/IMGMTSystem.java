/*
 * Abstract contract returning management system node details as an MGMTSystemDTO.
 */
package com.selnenia.serviceability.app.applications.semgmt.semgmtsystem;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IMGMTSystem {
    public abstract MGMTSystemDTO getSystemDetails();
}
