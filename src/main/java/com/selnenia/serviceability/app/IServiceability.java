/*
 * Abstract contract whose executeScript takes a ServiceabilityDTO and returns a new
 * ServiceabilityDTO.
 */
package com.selnenia.serviceability.app;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IServiceability {	

	public abstract ServiceabilityDTO executeScript(final ServiceabilityDTO servObj);
}
