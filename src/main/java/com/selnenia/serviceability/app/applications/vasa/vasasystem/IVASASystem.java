/*
 * Declares the four VASA system operations that VASASystem implements: system details, access ID
 * lookup, live management host address and NAT addresses.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IVASASystem {
    public abstract VASASystemDTO getSystemDetails();
    public abstract String getVASASymaclDetails(final String vasaIP);
	public abstract String getLiveMgmtHostIp();
	public abstract String[]getNatConfiguration();
}
