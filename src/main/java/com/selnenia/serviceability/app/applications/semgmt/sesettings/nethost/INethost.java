/*
 * Declares add, remove and display operations on nethost entries, each taking and returning a
 * NethostDTO.
 */
package com.selnenia.serviceability.app.applications.semgmt.sesettings.nethost;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class INethost {

	public abstract NethostDTO addNethost(NethostDTO param);  
	public abstract NethostDTO removeNethost(NethostDTO param);
	public abstract NethostDTO displayNethost(NethostDTO param);
	
}
