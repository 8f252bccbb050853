/*
 * Gathers which applications run on each cluster and their high-availability state by running
 * shell commands, locally or over ssh on cluster nodes, and packs the result rows into the
 * instance's HighAvailabilityDTO. getHighAvailabilityDetails first asks NetworkUtil which
 * management and service nodes are reachable. It then calls getProductList on one reachable node
 * per cluster to build a comma-separated application list. Next it calls getApplicationStatus on
 * the reachable nodes for each application. Each status row is split into entity, status and node
 * columns, which become three parallel arrays. getHighAvailabilityDetailsOrig fills the same DTO
 * using commands named in GlobalVariables instead of ssh.
 */
package com.selnenia.serviceability.app.dashboard.highavailability;

import com.selnenia.serviceability.Helper.ServiceabilityHelper;
import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.NetworkUtil;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

/**
 * Each injection point gets its own instance, and retHighAvailabilityDTO below belongs to it, so every call on
 * one instance overwrites and returns the same DTO object.
 */
@Dependent
public class HighAvailability extends IHighAvailability {
	@Inject
	private Logger logger;
	@Inject
	private SystemCommandExecutionUtil cmdExeUtil;
	@Inject
	private NetworkUtil networkUtil;
	@Inject
	private ServiceabilityHelper serviceabilityHelper;
	/**
	 * Rebuilt before each command in getHighAvailabilityDetailsOrig; as an instance field it keeps
	 * whichever command ran last.
	 */
	String[] cmdArray;

	HighAvailabilityDTO retHighAvailabilityDTO = new HighAvailabilityDTO();
	SystemCommandOutput output;

	/**
	 * The container runs this after injection and runs fini before discarding the instance; both
	 * only log, so no setup or cleanup depends on them.
	 */
	@PostConstruct
	private void init() {
		logger.info("HighAvailability.init");
	}

	@PreDestroy
	private void fini() {
		logger.info("HighAvailability.finish");
	}

	/**
	 * Builds the same DTO with shell commands named in GlobalVariables instead of ssh: it queries
	 * the product names of the three clusters, runs state commands per product and always for eha,
	 * then parses the rows. Unlike getHighAvailabilityDetails it has no authorization binding and
	 * is not declared in IHighAvailability.
	 */
	public HighAvailabilityDTO getHighAvailabilityDetailsOrig() {

		String productOutput = "";
		String[] productList=null;
		String statusOutput = "";
		// The pattern yields day name, month name, day, year and 24-hour time in the default
		// locale and time zone; the same instance stamps the DTO at the end.
		DateFormat dateFormat = new SimpleDateFormat("EE MMM dd yyyy HH:mm:ss");
		logger.warning(dateFormat.format(new Date()));

		// Only commands that exit with 0 add output; a failing cluster adds nothing and raises no
		// error.
		cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
				GlobalVariables.productNameCommand + " cluster=MGMT" };

		SystemCommandOutput rawProductOutput = cmdExeUtil.run(cmdArray);
		if (rawProductOutput.getExitStatus() == 0) {
			productOutput += rawProductOutput.getCmdOutput();

		}

		cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
				GlobalVariables.productNameCommand + " cluster=SERVICEA" };

		rawProductOutput = cmdExeUtil.run(cmdArray);
		if (rawProductOutput.getExitStatus() == 0) {
			productOutput += rawProductOutput.getCmdOutput();

		}

		cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
				GlobalVariables.productNameCommand + " cluster=SERVICEB" };

		rawProductOutput = cmdExeUtil.run(cmdArray);
		if (rawProductOutput.getExitStatus() == 0) {
			productOutput += rawProductOutput.getCmdOutput();

		}

		// Strips list punctuation, so output such as ['SE-MGMT', 'SE-TOOLS'] followed by a newline
		// becomes SE-MGMT,SE-TOOLS, and the split then drops the trailing empty entry. If every
		// cluster command failed, the string is empty, the split gives one empty entry and the
		// loop matches nothing.
		productOutput = productOutput.replace("\n", ",");
		productOutput = productOutput.replace(" ", "");
		productOutput = productOutput.replace("[", "");
		productOutput = productOutput.replace("]", "");
		productOutput = productOutput.replace("'", "");
		logger.warning("productOutputis:: " + productOutput);

		productList = productOutput.split(",");

		for (int i = 0; i < productList.length; i++) {
			logger.info(productList[i]);
			// Products in this group are queried with both management state commands, and each
			// successful output is appended unchanged.
			if ((productList[i].trim().equals("SE-MGMT")) || (productList[i].trim().equals("SE-TOOLS"))
					|| (productList[i].trim().equals("Unisphere"))) {
				cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
						GlobalVariables.applicationStateMgmtCommand1 + productList[i].trim() };

				SystemCommandOutput rawStatusOutput = cmdExeUtil.run(cmdArray);
				if (rawStatusOutput.getExitStatus() == 0) {
					statusOutput += rawStatusOutput.getCmdOutput().toString();
				}

				cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
						GlobalVariables.applicationStateMgmtCommand2 + productList[i].trim() };

				rawStatusOutput = cmdExeUtil.run(cmdArray);
				if (rawStatusOutput.getExitStatus() == 0) {
					statusOutput += rawStatusOutput.getCmdOutput().toString();
				}
			} else if ((productList[i].trim().equals("VASA-Services")) || (productList[i].trim().equals("VASA-Postgres"))) {
				// For this group the SERVICEA command is tried first, and the SERVICEB command
				// runs only when it exits non-zero, so at most one of each pair adds output.
				cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
						GlobalVariables.applicationStateServiceaCommand1 + productList[i].trim() };

				SystemCommandOutput rawStatusOutput = cmdExeUtil.run(cmdArray);
				if (rawStatusOutput.getExitStatus() == 0) {
					statusOutput += rawStatusOutput.getCmdOutput().toString();
				}else{
					cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
							GlobalVariables.applicationStateServicebCommand1 + productList[i].trim() };
					
					rawStatusOutput = cmdExeUtil.run(cmdArray);
					if (rawStatusOutput.getExitStatus() == 0) {
						statusOutput += rawStatusOutput.getCmdOutput().toString();
					}
				}

				cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
						GlobalVariables.applicationStateServiceaCommand2 + productList[i].trim() };

				rawStatusOutput = cmdExeUtil.run(cmdArray);
				if (rawStatusOutput.getExitStatus() == 0) {
					statusOutput += rawStatusOutput.getCmdOutput().toString();
				}else{
					cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
							GlobalVariables.applicationStateServicebCommand2 + productList[i].trim() };
					
					rawStatusOutput = cmdExeUtil.run(cmdArray);
					if (rawStatusOutput.getExitStatus() == 0) {
						statusOutput += rawStatusOutput.getCmdOutput().toString();
					}
				}
			}
			logger.warning("statusArris:: " + statusOutput);
		}

		// Whatever the product list held, eha is queried with all six state commands, and each
		// success adds its output.
		cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
				GlobalVariables.applicationStateMgmtCommand1 + "eha" };

		SystemCommandOutput rawStatusOutput = cmdExeUtil.run(cmdArray);
		if (rawStatusOutput.getExitStatus() == 0) {
			statusOutput += rawStatusOutput.getCmdOutput();
		}

		cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
				GlobalVariables.applicationStateMgmtCommand2 + "eha" };

		rawStatusOutput = cmdExeUtil.run(cmdArray);
		if (rawStatusOutput.getExitStatus() == 0) {
			statusOutput += rawStatusOutput.getCmdOutput();
		}
		
		cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
				GlobalVariables.applicationStateServiceaCommand1 + "eha" };

		rawStatusOutput = cmdExeUtil.run(cmdArray);
		if (rawStatusOutput.getExitStatus() == 0) {
			statusOutput += rawStatusOutput.getCmdOutput();
		}

		cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
				GlobalVariables.applicationStateServiceaCommand2 + "eha" };

		rawStatusOutput = cmdExeUtil.run(cmdArray);
		if (rawStatusOutput.getExitStatus() == 0) {
			statusOutput += rawStatusOutput.getCmdOutput();
		}
		cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
			GlobalVariables.applicationStateServicebCommand1 + "eha" };

	rawStatusOutput = cmdExeUtil.run(cmdArray);
	if (rawStatusOutput.getExitStatus() == 0) {
		statusOutput += rawStatusOutput.getCmdOutput();
	}

	cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs,
			GlobalVariables.applicationStateServicebCommand2 + "eha" };

	rawStatusOutput = cmdExeUtil.run(cmdArray);
	if (rawStatusOutput.getExitStatus() == 0) {
		statusOutput += rawStatusOutput.getCmdOutput();
	}
		logger.warning("statusArris:: " + statusOutput);
		// Fields are split on any run of spaces or tabs, e.g. "eha  running" gives ["eha",
		// "running"]. When no command succeeded there are no rows.
		statusOutput = statusOutput.trim();
		String[] statusList = statusOutput.isEmpty() ? new String[0] : statusOutput.split("\n");
		String[] eHAEntityList = new String[statusList.length];
		String[] eHAStatusList = new String[statusList.length];
		String[] eHANodeList = new String[statusList.length];

		// Each line needs at least three fields. A shorter line throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < statusList.length; i++) {
			eHAEntityList[i] = statusList[i].trim().split("\\s+")[0];
			eHAStatusList[i] = statusList[i].trim().split("\\s+")[1];
			eHANodeList[i] = statusList[i].trim().split("\\s+")[2];
		}

		// The three arrays replace whatever lists the DTO held, and status, output and error get
		// the same fixed values on every call, whichever commands failed.
		retHighAvailabilityDTO.setProductList(eHAEntityList);
		retHighAvailabilityDTO.setNodeList(eHANodeList);

		retHighAvailabilityDTO.setStatusList(eHAStatusList);

		retHighAvailabilityDTO.setUpdateStatusDate(dateFormat.format(new Date()));
		retHighAvailabilityDTO.setStatus(0);
		retHighAvailabilityDTO.setOutput(null);
		retHighAvailabilityDTO.setError("error");

		return retHighAvailabilityDTO;
	}

	/**
	 * Calls pass through ServiceabilityAuthorizationInterceptor, bound with ADMIN_SECURITY_ADMIN.
	 * The body needs every node key it looks up, MGMT-0 and MGMT-1 and SERVICEA-0 through
	 * SERVICEB-1, to be present in the two maps, because each value is compared with equals.
	 */
	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN_SECURITY_ADMIN)
	public HighAvailabilityDTO getHighAvailabilityDetails() {
		// Management cluster node status
		Map<String, Boolean> mgmtNodesStatus = networkUtil.getMgmtClusterConnectionStatus();
		// Service cluster node status
		Map<String, Boolean> serviceNodesStatus = networkUtil.getServiceClusterConnectionStatus();

		// This order fixes the order of the product list: eha first, then the MGMT, SERVICEA and
		// SERVICEB products.
		String[] clusters = { "MGMT", "SERVICEA", "SERVICEB" };

		String products = "eha"; //Start with eHA as default application.
		String applicationStatus = "";

		DateFormat dateFormat = new SimpleDateFormat("EE MMM dd yyyy HH:mm:ss");
		logger.warning(" getHighAvailabilityDetails : Date : " + dateFormat.format(new Date()));

		// Log node connection status for debugging
		mgmtNodesStatus.forEach((key, value) -> logger.info(" getHighAvailabilityDetails : " + key + ":" + value));
		serviceNodesStatus.forEach((key, value) -> logger.info(" getHighAvailabilityDetails : " + key + ":" + value));

		for (String cluster : clusters) {
			switch (cluster) {

			case "MGMT":
					// The comma is appended even when neither node answers, which leaves an empty
					// entry that the later switch sends to default. Node 0 is preferred and node 1
					// is asked only when node 0 is unreachable, so each cluster's list comes from
					// a single node.
					products += ",";
					if (mgmtNodesStatus.get("MGMT-0").equals(true)) {
						products += getProductList("203.0.113.1", cluster);
					} else if (mgmtNodesStatus.get("MGMT-1").equals(true)) {
						products += getProductList("203.0.113.3", cluster);
					}
					break;
			case "SERVICEA":
				products += ",";
				if (serviceNodesStatus.get("SERVICEA-0").equals(true)) {
					products += getProductList("203.0.113.17", cluster);
				} else if (serviceNodesStatus.get("SERVICEA-1").equals(true)) {
					products += getProductList("203.0.113.18", cluster);
				}
				break;
			case "SERVICEB":
				products += ",";
				if (serviceNodesStatus.get("SERVICEB-0").equals(true)) {
					products += getProductList("203.0.113.21", cluster);
				} else if (serviceNodesStatus.get("SERVICEB-1").equals(true)) {
					products += getProductList("203.0.113.22", cluster);
				}
				break;
			default:
				break;
			}
		}
		logger.info(" getHighAvailabilityDetails : Product List [" + products +"]");

		// Example: MGMT giving SE-MGMT, SERVICEA unreachable and SERVICEB giving SE-TOOLS yields
		// eha,SE-MGMT,,SE-TOOLS, which splits into four entries because split drops only trailing
		// empty strings; the inner empty entry falls to default.
		String[] productList = products.split(",");

		logger.info(" getHighAvailabilityDetails : No. of Products deployed.. [" + productList.length +"]");
		logger.info(" getHighAvailabilityDetails : List of Products deployed.. [" + Arrays.toString(productList) +"]");

		for (String app : productList) {
			switch (app) {
			case "SE-TOOLS":
			case "SE-MGMT":
				// When exactly one management node is reachable, the live node is also asked once
				// with node= naming the unreachable one. When both or neither are reachable, this
				// step is skipped.
				if (mgmtNodesStatus.get("MGMT-0").equals(true) && mgmtNodesStatus.get("MGMT-1").equals(false)) {
					applicationStatus += getApplicationStatus("203.0.113.1", app, "MGMT-1");
				} else if (mgmtNodesStatus.get("MGMT-0").equals(false) && mgmtNodesStatus.get("MGMT-1").equals(true)) {
					applicationStatus += getApplicationStatus("203.0.113.3", app, "MGMT-0");
				}
				// fall through: also get status from both management nodes
			case "Unisphere":
				// Reached both directly and by fall-through, so for SE-MGMT and SE-TOOLS this adds
				// one query per reachable management node after any node= query above; only
				// management nodes are asked.
				if (mgmtNodesStatus.get("MGMT-0").equals(true)) {
					applicationStatus += getApplicationStatus("203.0.113.1", app);
				}
				if (mgmtNodesStatus.get("MGMT-1").equals(true)) {
					applicationStatus += getApplicationStatus("203.0.113.3", app);
				}
				break;
			case "eha":
			case "VASA-Services":
			case "VASA-Postgres":
				// This group is queried on each of the six nodes that is reachable, with one ssh
				// call per node, so with all nodes up eha alone costs six calls.
				if (mgmtNodesStatus.get("MGMT-0").equals(true)) {
					applicationStatus += getApplicationStatus("203.0.113.1", app);
				}
				if (mgmtNodesStatus.get("MGMT-1").equals(true)) {
					applicationStatus += getApplicationStatus("203.0.113.3", app);
				}
				if (serviceNodesStatus.get("SERVICEA-0").equals(true)) {
					applicationStatus += getApplicationStatus("203.0.113.17", app);
				}
				if (serviceNodesStatus.get("SERVICEA-1").equals(true)) {
					applicationStatus += getApplicationStatus("203.0.113.18", app);
				}
				if (serviceNodesStatus.get("SERVICEB-0").equals(true)) {
					applicationStatus += getApplicationStatus("203.0.113.21", app);
				}
				if (serviceNodesStatus.get("SERVICEB-1").equals(true)) {
					applicationStatus += getApplicationStatus("203.0.113.22", app);
				}
				break;
			default:
				break;
			}
		}

		logger.info("getHighAvailabilityDetails : Product Status : [" + applicationStatus +"]");

		// Rows are taken to be newline-separated. An empty status string still splits into one
		// empty row, so the arrays have length 1 and hold nulls; likewise, any row with fewer than
		// three space- or tab-separated fields leaves nulls at its index.
		String[] applicationStatusList = applicationStatus.split("\n");
		logger.info("getHighAvailabilityDetails : Product Status Available for [" + applicationStatusList.length +"] applications");

		String[] eHAEntityList = new String[applicationStatusList.length];
		String[] eHAStatusList = new String[applicationStatusList.length];
		String[] eHANodeList = new String[applicationStatusList.length];

		for (int i = 0; i < applicationStatusList.length; i++) {
			String[] fields = applicationStatusList[i].split("[\t ]+");
			if (fields.length >= 3) {
				eHAEntityList[i] = fields[0];
				eHAStatusList[i] = fields[1];
				eHANodeList[i] = fields[2];
			}
		}

		retHighAvailabilityDTO.setProductList(eHAEntityList);
		retHighAvailabilityDTO.setNodeList(eHANodeList);
		retHighAvailabilityDTO.setStatusList(eHAStatusList);

		retHighAvailabilityDTO.setUpdateStatusDate(dateFormat.format(new Date()));
		retHighAvailabilityDTO.setStatus(0);
		retHighAvailabilityDTO.setOutput(null);
		retHighAvailabilityDTO.setError("error");

		return retHighAvailabilityDTO;
	}

	/**
	 * Runs the remote getProductName command for one cluster on the given node and returns the
	 * cleaned, comma-separated names; a non-zero exit returns an empty string and logs the
	 * command's error output.
	 */
	@Override
	public String getProductList(String nodeip, String cluster) {

		String products = "";
		SystemCommandOutput systemCommandOutput = null;

		// The whole line runs through the shell; StrictHostKeyChecking=accept-new lets ssh record
		// a host key it has never seen but refuse one that has changed.
		String[] commandArray = { "/bin/sh", GlobalVariables.binCmdArgs,
				"sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new " + nodeip
						+ " sudo /opt/dell/guestos/pcli/bin/pcli getProductName  cluster=" + cluster };
		logger.info(" getProductList : Command Array : [" + Arrays.toString(commandArray) + "].");

		systemCommandOutput = cmdExeUtil.run(commandArray);
		if (systemCommandOutput.getExitStatus() == 0) {
			products = removeSPlChars(systemCommandOutput.getCmdOutput());
			logger.info(" getProductList : " + products);
		} else {
			logger.warning("getProductList : : Product lookup failed. ["+ systemCommandOutput.getCmdError() + "]");
		}
		return products;
	}

	/**
	 * Asks a node for one application's state and returns the second element of the parsed reply
	 * when the first element is "0"; otherwise it returns an empty string.
	 */
	@Override
	public String getApplicationStatus(String nodeip, String app) {

		String appStatus = "";
		SystemCommandOutput systemCommandOutput = null;

		String[] commandArray = { "/bin/sh", GlobalVariables.binCmdArgs,
				"sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new " + nodeip
					+ " sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState  name=" + app };
		String[] output = null;

		// Both the command and the parse sit inside the try, so a failure in either is logged and
		// ends in the empty result; systemCommandOutput stays null if run threw, hence the null
		// check in the warning.
		try {
			systemCommandOutput = cmdExeUtil.run(commandArray);
			output = serviceabilityHelper.readXmlString(systemCommandOutput.getCmdOutput());
		}catch(Exception e) {
			logger.warning(e.getMessage());
		}
		if (output != null && output[0].equals("0")) {
			appStatus = output[1];
			logger.info(" getApplicationStatus : Application status lookup successful.");
		} else {
			logger.warning("getApplicationStatus : Application status lookup failed. ["
					+ (systemCommandOutput == null ? "" : systemCommandOutput.getCmdError()) + "]");
		}

		return appStatus;
	}

	/**
	 * Same lookup with node= naming a node, used by the caller when that node is unreachable. Here
	 * run sits outside the try, so an exception from it reaches getHighAvailabilityDetails, and
	 * only parse failures are logged.
	 */
	private String getApplicationStatus(String nodeip, String app, String nodename) {

		String appStatus = "";
		String[] commandArray = { "/bin/sh", GlobalVariables.binCmdArgs,
				"sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new " + nodeip
				    + " sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState  name=" + app + " node=" + nodename };

		SystemCommandOutput systemCommandOutput = cmdExeUtil.run(commandArray);
		
		String[] output = null;

		try {
			output = serviceabilityHelper.readXmlString(systemCommandOutput.getCmdOutput());
		}catch(Exception e) {
			logger.warning(e.getMessage());
		}

		if (output != null && output[0].equals("0")) {
			appStatus = output[1];
			logger.info(" getApplicationStatus : Application status lookup successful.");
		} else {
			logger.warning("getApplicationStatus : Application status lookup failed. ["
					+ systemCommandOutput.getCmdError() + "]");
		}

		return appStatus;
	}

	/**
	 * Deletes apostrophes, square brackets, all whitespace including newlines, and literal plus
	 * signs, but keeps commas: ['SE-MGMT', 'SE-TOOLS'] followed by a newline becomes
	 * SE-MGMT,SE-TOOLS.
	 */
	private String removeSPlChars(String out) {
		return out.replaceAll("[\\'\\[\\]\\n\\s+]", "");
	}
}
