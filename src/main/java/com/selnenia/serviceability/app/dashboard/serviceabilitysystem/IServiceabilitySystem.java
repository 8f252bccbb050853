/*
 * Declares the single operation that returns the dashboard's product, status and version details
 * as a ServiceabilitySystemDTO.
 */
package com.selnenia.serviceability.app.dashboard.serviceabilitysystem;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IServiceabilitySystem{

	public abstract ServiceabilitySystemDTO getSystemDetails();
	
}
