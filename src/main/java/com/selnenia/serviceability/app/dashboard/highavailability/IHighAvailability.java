/*
 * Abstract contract for high-availability lookups: the overall details, one cluster's product list
 * from a node, and one application's state on a node; HighAvailability implements all three.
 */
package com.selnenia.serviceability.app.dashboard.highavailability;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IHighAvailability {

	public abstract HighAvailabilityDTO getHighAvailabilityDetails();
	
	public abstract String getProductList(String nodeip, String cluster);
	
	public abstract String getApplicationStatus(String nodeip, String app);
	
}
