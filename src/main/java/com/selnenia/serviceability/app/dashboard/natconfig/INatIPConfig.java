package com.selnenia.serviceability.app.dashboard.natconfig;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

/**
 * Contract for reading and writing NAT addresses. IPv4 and IPv6 are set by separate calls, and
 * each call returns a DTO carrying the outcome of the operation.
 */
@EmitInvokerBean
public abstract class INatIPConfig {

	/**
	 * Get NAT Configuration specified on the host machine.
	 * 
	 * @return {@link NatIPConfigDTO} Returns NAT configuration.
	 * @throws NatIPConfigException
	 */
	public abstract NatIPConfigDTO getNatConfiguration()
			throws NatIPConfigException;

	/**
	 * Sets the IPv4 NAT Configuration specified.
	 * 
	 * @param natConfigDTOIn
	 *            {@link NatIPConfigDTO} containing NAT IPv4 configuration.
	 * @return {@link NatIPConfigDTO} Returns the status of the operation.
	 * @throws NatIPConfigException
	 */
	public abstract NatIPConfigDTO setNatConfigurationIpv4(
			NatIPConfigDTO natConfigDTOIn) throws NatIPConfigException;

	/**
	 * Sets the IPv6 NAT Configuration specified.
	 * 
	 * @param natConfigDTOIn
	 *            {@link NatIPConfigDTO} containing NAT IPv6 configuration.
	 * @return {@link NatIPConfigDTO} Returns the status of the operation.
	 * @throws NatIPConfigException
	 */
	public abstract NatIPConfigDTO setNatConfigurationIpv6(
			NatIPConfigDTO natConfigDTOIn) throws NatIPConfigException;

}
