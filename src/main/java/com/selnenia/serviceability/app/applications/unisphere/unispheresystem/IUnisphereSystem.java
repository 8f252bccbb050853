/*
 * Contract returning Unisphere node names, statuses and entity labels in one DTO.
 */
package com.selnenia.serviceability.app.applications.unisphere.unispheresystem;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IUnisphereSystem {
    public abstract UnisphereSystemDTO getSystemDetails();

}
