package com.selnenia.serviceability.app.dashboard.ntpconfig;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

/**
 * Contract for reading and setting the NTP server. Results, including a failed command's status
 * and error text, come back in an NtpConfigDTO.
 */
@EmitInvokerBean
public abstract class INtpConfig {

	/**
	 * Sets the NTP Configuration specified by the value of serverURL.
	 * 
	 * @param ntpConfigDTOIn {@link NtpConfigDTO} containing the NTP URL to set.
	 * @return {@link NtpConfigDTO} Returns the status of the operation.
	 * @throws NtpConfigurationException
	 */
	public abstract NtpConfigDTO setNtpConfiguration(NtpConfigDTO ntpConfigDTOIn)
			throws NtpConfigurationException;

	/**
	 * Get the NTP Configuration.
	 * 
	 * @return {@link NtpConfigDTO} containing the NTP URL and the status of
	 *         the operation.
	 * @throws NtpConfigurationException
	 */
	public abstract NtpConfigDTO getNtpConfiguration()
			throws NtpConfigurationException;

}
