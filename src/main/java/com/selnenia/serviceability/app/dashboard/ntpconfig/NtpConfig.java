/*
 * Reads and updates the NTP server through a remote CLI, run over ssh as a fixed service user,
 * with commands built as shell strings for the injected command runner. Both NTP operations first
 * call getLiveMgmtHostIp, which picks the host to reach from the local hostname. Each copies the
 * exit status, output and error text into a new NtpConfigDTO and marks it successful only on a
 * zero exit status. Other exit statuses are returned in the DTO, while a missing or malformed
 * server value throws NtpConfigurationException.
 */
package com.selnenia.serviceability.app.dashboard.ntpconfig;

import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

/**
 * Dependent scope gives each injection point its own instance; besides its injected helpers the
 * class keeps no state between calls.
 */
@Dependent
public class NtpConfig extends INtpConfig {

	/**
	 * Path of the CLI that runs under sudo on the remote host, not locally.
	 */
	private final String SCRIPT = "/opt/dell/guestos/pcli/bin/pcli";

	@Inject
	private Logger logger;

	@Inject
	private SystemCommandExecutionUtil cmdExeUtil;

	@PostConstruct
	private void init() {
		logger.info("NtpConfig.init");
	}

	@PreDestroy
	private void fini() {
		logger.info("NtpConfig.finish");
	}

	/**
	 * Reads the local hostname with /bin/sh as the service user and maps it to the host to ssh to;
	 * the first address is the default and is kept when the command fails or the name is not
	 * recognised.
	 */
	public String getLiveMgmtHostIp() {

		String liveMgmthostIp = "203.0.113.1";
		String[] cmdArray = { "/bin/sh", "-c",
				"/usr/bin/sudo -u unisphere /usr/bin/hostname" };

		logger.info("NatIPConfig : getLiveMgmtHostIp : Get Live Mgmt Host IP.");

		SystemCommandOutput output = cmdExeUtil.run(cmdArray);

		// Drops one trailing line-break character so the name compares exactly; output that is the
		// name ending in -1 plus a newline becomes the bare name and selects the second address.
		final String containerName = output.getCmdOutput().replaceAll(
				"[\\n\\r]$", "");

		logger.warning("NatIPConfig : getLiveMgmtHostIp : Container Name : ["
				+ containerName + "].");

		// If the above command executes successfully?
		if ((output.getExitStatus() == 0)) { // Yes
			// Names match case-insensitively, and only the name ending in -1 switches to the other
			// address.
			if ((containerName != null)
					&& containerName.equalsIgnoreCase("UNISPHERE-0")) {
				liveMgmthostIp = "203.0.113.1";
			} else if ((containerName != null)
					&& containerName.equalsIgnoreCase("UNISPHERE-1")) {
				logger.warning("NatIPConfig : getLiveMgmtHostIp : Container Name : ["
						+ containerName + "].");
				liveMgmthostIp = "203.0.113.3";
			} else {
				liveMgmthostIp = "203.0.113.1";
			}
		}

		logger.info("NatIPConfig : getLiveMgmtHostIp : Live Mgmt Host IP : ["
				+ liveMgmthostIp + "].");

		return liveMgmthostIp;
	}

	/**
	 * Get the NTP configuration from the host machine.
	 * 
	 * @return {@link NtpConfigDTO} Returns NTP configuration.
	 * @throws NtpConfigurationException
	 */
	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public NtpConfigDTO getNtpConfiguration() throws NtpConfigurationException {

		// Runs GetNTP remotely; stdout trimmed of surrounding whitespace becomes the server value,
		// while the untrimmed output goes into the message.
		final NtpConfigDTO ntpConfigDTO = new NtpConfigDTO();
		SystemCommandOutput output = null;
		String ntpUrl = null;

		logger.info("NtpConfig : getNtpConfiguration : Get NTP Configuration.");

		final String mgmtHostIp = getLiveMgmtHostIp();

		/* Setting the Execution Command String */
		final String baseCmd = " sudo  -u  unisphere  " +
							   "ssh  -o  StrictHostKeyChecking=accept-new " + 
							   mgmtHostIp + " sudo  " +
							   SCRIPT + " " +
				               " GetNTP ";

		// The whole command is one string passed to sh -c, so the shell splits it on whitespace
		// and the doubled spaces have no effect.
		final String[] cmdArray = { "/bin/sh",
				"-c",
				baseCmd};
				
		output = cmdExeUtil.run(cmdArray);
		ntpUrl = output.getCmdOutput().strip();
		
		// Throws only when the command succeeded without server text. A failed command returns its
		// status and error in the DTO.
		if (output.getExitStatus() == 0 && ((ntpUrl == null) || ntpUrl.isEmpty())) {
			throw new NtpConfigurationException(
					"NTP Configuration cannot be null or empty.");
		}
		
		// Status and texts are copied even on failure, so callers check success and errMessage
		// rather than catching an exception.
		ntpConfigDTO.setStatus(output.getExitStatus());
		ntpConfigDTO.setMessage(output.getCmdOutput());
		ntpConfigDTO.setErrMessage(output.getCmdError());
		ntpConfigDTO.setServerURL(ntpUrl);

		logger.info("NtpConfig : getNtpConfiguration : NTP Configuration  ["
				+ ntpUrl + "].");

		// If the above command executes successfully?
		if ((output.getExitStatus() == 0)) { // Yes
			ntpConfigDTO.setSuccess(true);

			logger.info("NtpConfig : getNtpConfiguration : Successfully received NTP Configuration Info.");
		} else {
			ntpConfigDTO.setSuccess(false);
			logger.warning("NtpConfig : getNtpConfiguration : Failed to receive NTP Configuration Info.");
		}

		return ntpConfigDTO;
	}

	/**
	 * Sets the NTP Configuration specified by the value of serverURL.
	 * 
	 * @param ntpConfigDTOIn
	 *            {@link NtpConfigDTO} containing the NTP URL to set.
	 * @return {@link NtpConfigDTO} Returns the status of the operation.
	 * @throws NtpConfigurationException
	 */
	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public NtpConfigDTO setNtpConfiguration(NtpConfigDTO ntpConfigDTOIn)
			throws NtpConfigurationException {

		// The host lookup runs before the input is checked, so a rejected request still runs the
		// local hostname command, but nothing remote.
		final NtpConfigDTO ntpConfigDTO = new NtpConfigDTO();
		SystemCommandOutput output = null;

		final String ntpUrl = ntpConfigDTOIn.getServerURL();
		final String mgmtHostIp = getLiveMgmtHostIp();

		logger.info("NtpConfig : setNtpConfiguration : Set NTP Configuration.");

		// A null or empty server throws instead of returning a failed DTO.
		if ((ntpUrl == null) || ntpUrl.isEmpty()) {
			throw new NtpConfigurationException(
					"NTP server cannot be null or empty.");
		}

		// The server is passed through a shell, so only host name and address characters are allowed.
		if (!ntpUrl.matches("[A-Za-z0-9.:,_-]+")) {
			// For example ntp-a,ntp_b passes, while ntp a fails on the space and a;b fails on the
			// semicolon.
			throw new NtpConfigurationException(
					"NTP server contains invalid characters.");
		}

		/* Setting the Execution Command String */
		final String baseCmd = " sudo  -u  unisphere  " +
			                   "ssh  -o  StrictHostKeyChecking=accept-new " + 
			                   mgmtHostIp + " sudo  " +
							   SCRIPT + " " +
							   " UpdateNTP " + " -ip=" + 
							   ntpUrl;
		
		final String[] cmdArray = { "/bin/sh", "-c",
									baseCmd};
		
		// Runs UpdateNTP with the checked value as its -ip argument; the returned serverURL echoes
		// the request, not a value read back from the host.
		output = cmdExeUtil.run(cmdArray);

		ntpConfigDTO.setStatus(output.getExitStatus());
		ntpConfigDTO.setMessage(output.getCmdOutput());
		ntpConfigDTO.setErrMessage(output.getCmdError());
		ntpConfigDTO.setServerURL(ntpUrl);

		logger.info("NtpConfig : setNtpConfiguration : NTP Configuration set to  ["
				+ ntpUrl + "].");

		// If the above command executes successfully?
		if ((output.getExitStatus() == 0)) { // Yes
			ntpConfigDTO.setSuccess(true);

			logger.info("NtpConfig : setNtpConfiguration : Successfully set NTP Configuration.");
		} else {
			ntpConfigDTO.setSuccess(false);
			logger.warning("NtpConfig : setNtpConfiguration : Failed set NTP Configuration.");
		}

		return ntpConfigDTO;
	}
}
