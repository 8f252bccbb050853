/*
 * Abstract contract returning the symacl unique ID as a plain string.
 */
package com.selnenia.serviceability.app.applications.semgmt.semgmtsystem.semgmtsymacl;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class ISEMGMTSymacl {
    public abstract String getSeMgmtSymaclDetails();
}
