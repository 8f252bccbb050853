/*
 * Builds the dashboard list of installed products, each with a running status and a version.
 * getSystemDetails gets node connection status from NetworkUtil, then gets the cluster list,
 * installed products, versions and per-node application states from ServiceabilityHelper, and
 * folds each product's node states into one status. getSystemDetailsOrig builds the same three
 * parallel lists by running shell commands through SystemCommandExecutionUtil and cleaning up
 * their text output. Both methods fill the instance field retSystemDTO and return it, so one
 * instance hands back the same DTO object on every call.
 */
package com.selnenia.serviceability.app.dashboard.serviceabilitysystem;

import com.selnenia.serviceability.Helper.ServiceabilityHelper;
import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.NetworkUtil;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;
import com.emc.em.common.log.EMLogger;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

@Dependent
public class ServiceabilitySystem extends IServiceabilitySystem{
	/* Class Name for Logging */
	private static final String clazz = ServiceabilitySystem.class.getName();

	/**
	 * Maps installed-product keys to the entity names that key the version map, e.g.
	 * "VASA-Services" to "VASA"; Collectors.toMap fails class initialisation if a key is listed
	 * twice.
	 */
	private static final Map<String, String> productToEntityNameMap = Stream.of(new Object[][] {
	       { "SE-MGMT", "SE" },
	       { "Unisphere", "Unisphere" },
	       { "VASA-Services", "VASA" },
	       { "File-MGMT", "File" }
	}).collect(Collectors.toMap(data -> (String) data[0], data -> (String) data[1]));
	
	/*Display names of containers and status values*/
	private static final String SOLUTIONS_ENABLER="Solutions Enabler";
	private static final String UNISPHERE_FOR_POWER_MAX="Unisphere for PowerMax";
	private static final String VASA_PROVIDER="VASA Provider";	
	/**
	 * getSystemDetails compares these status strings case-insensitively against the text before
	 * "==" in each application-state value.
	 */
	private static final String NOT_RUNNING="Not Running";
	private static final String PARTIALLY_RUNNING="Partially Running";
	private static final String RUNNING="Running";
	
	/**
	 * Turns a product key into its dashboard label once its status and version have been found; a
	 * key that is not listed here becomes null.
	 */
	private static final Map<String, String> productToDisplayNameMap = Stream.of(new Object[][] {
	       { "SE-MGMT", SOLUTIONS_ENABLER },
	       { "Unisphere", UNISPHERE_FOR_POWER_MAX },
	       { "VASA-Services", VASA_PROVIDER },
	       { "File-MGMT", "File" }
	}).collect(Collectors.toMap(data -> (String) data[0], data -> (String) data[1]));

	@Inject
	private Logger logger;

	@Inject
	private ServiceabilityHelper serviceabilityHelper;
	
	@Inject
	private NetworkUtil networkUtil;

	@Inject
	private SystemCommandExecutionUtil cmdExeUtil;

	/**
	 * Holds the shell command for each cmdExeUtil.run call and is overwritten before every run, so
	 * calls made at the same time on one instance share it.
	 */
	String[] cmdArray;
	/**
	 * The single result object for this instance: each call replaces its lists, so a caller
	 * holding an earlier result sees the newer lists.
	 */
	ServiceabilitySystemDTO retSystemDTO = new ServiceabilitySystemDTO();

	@PostConstruct
	private void init() {
		EMLogger.service.info(clazz, "Dashboard System.init");
	}

	@PreDestroy
	private void fini() {
		EMLogger.service.info(clazz, "Dashboard System.finish");
	}
	
	/**
	 * Queries the product list of the MGMT, SERVICEA, SERVICEB and FILE clusters in that order,
	 * joins the output of each query that exits 0, then runs state and version commands for each
	 * product it finds.
	 */
	public ServiceabilitySystemDTO getSystemDetailsOrig() throws Exception 
	{

		SystemCommandOutput rawProductOutput = null;

		String clusterType = "";
		String productOutput = "";
		String[] productList = null;

		SystemCommandOutput rawStatusOutput = null;

		SystemCommandOutput rawVersionOutput = null;
		String versionOutput = "";


			// /bin/sh receives binCmdArgs followed by one command string, so the shell interprets
			// the pipes and greps inside that string.
			cmdArray = new String[] { "/bin/sh",
					GlobalVariables.binCmdArgs, GlobalVariables.productNameCommand+" cluster=MGMT" };

			rawProductOutput = cmdExeUtil.run(cmdArray);
			if (rawProductOutput.getExitStatus() == 0) {

				productOutput = productOutput + rawProductOutput.getCmdOutput();
				// clusterType is a plain concatenation of markers tested later with contains, e.g.
				// MGMT plus VASA on A gives "MGMTVASA-ASERVICEA".
				clusterType = clusterType + "MGMT";
			}

			cmdArray = new String[] { "/bin/sh",
					GlobalVariables.binCmdArgs, GlobalVariables.productNameCommand + " cluster=SERVICEA" };

			rawProductOutput = cmdExeUtil.run(cmdArray);	
			if (rawProductOutput.getExitStatus() == 0) {
				productOutput = productOutput + rawProductOutput.getCmdOutput();
				// Records which service cluster reports VASA-Services; the VASA branch below only
				// queries a cluster that has both its SERVICE marker and this marker.
				if(rawProductOutput.getCmdOutput().contains("VASA-Services")){
					logger.warning("Adding  VASA Services in Service-A");
					clusterType = clusterType + "VASA-A";
				}
				
				clusterType = clusterType + "SERVICEA";
			}

			cmdArray = new String[] { "/bin/sh",
					GlobalVariables.binCmdArgs, GlobalVariables.productNameCommand + " cluster=SERVICEB" };

			rawProductOutput = cmdExeUtil.run(cmdArray);
			if (rawProductOutput.getExitStatus() == 0) {
				productOutput = productOutput + rawProductOutput.getCmdOutput();
				if(rawProductOutput.getCmdOutput().contains("VASA-Services")){
					logger.warning("Adding  VASA Services in Service-B");
					clusterType = clusterType + "VASA-B";
				}
				clusterType = clusterType + "SERVICEB";
			}

			cmdArray = new String[] { "/bin/sh",
					GlobalVariables.binCmdArgs, GlobalVariables.productNameCommand + " cluster=FILE" };

			rawProductOutput = cmdExeUtil.run(cmdArray);
			if (rawProductOutput.getExitStatus() == 0) {
				productOutput = productOutput + rawProductOutput.getCmdOutput();
				clusterType = clusterType + "FILE";
			}


		// Order matters: spaces are removed before the multi-word labels are put in. Example:
		// "['SE-MGMT', 'SE-TOOLS']\n" becomes "SE-MGMT,SE-TOOLS," after the first five steps, then
		// "Solutions Enabler,SE-TOOLS,", and finally "Solutions Enabler,".
		productOutput = productOutput.replace("\n", ",");
		productOutput = productOutput.replace(" ", "");
		productOutput = productOutput.replace("[", "");
		productOutput = productOutput.replace("]", "");
		productOutput = productOutput.replace("'", "");
		productOutput = productOutput.replace("Unisphere", "Unisphere for PowerMax");
		productOutput = productOutput.replace("SE-MGMT", "Solutions Enabler");
		productOutput = productOutput.replace("VASA-Services", "VASA Provider");
		productOutput = productOutput.replace("File-MGMT", "FILE");
		// These helper entries are removed only when a comma follows them, so one that ends the
		// text without a trailing comma stays in the list.
		productOutput = productOutput.replace("SE-TOOLS,", "");
		productOutput = productOutput.replace("VASA-Postgres,", "");
		productOutput = productOutput.replace("File-SDNAS,", "");
	
		logger.warning("productOutputis:: " + productOutput);

		// split drops trailing empty strings, but an empty productOutput still gives one empty
		// entry, which matches no branch and ends up as "Not Running" with an empty version.
		productList=productOutput.split(",");
		String statusList[] = new String[productList.length];
		String versionList[] = new String[productList.length];
		String statusFlag1 = "";
		String statusFlag2 = "";
		int i;

		// Each product starts with both node flags set to Not Running, and only a successful probe
		// raises a flag.
		for (i = 0; i < productList.length; i++) {
			statusFlag1 = NOT_RUNNING;
			statusFlag2 = NOT_RUNNING;
			versionOutput = "";
			
			versionList[i]="-";

			if (productList[i].trim().equals("Unisphere for PowerMax")) {
				
				cmdArray = new String[] { "/bin/sh",
						GlobalVariables.binCmdArgs,  GlobalVariables.applicationStateMgmtCommand1 + "Unisphere | grep Container"};

				rawStatusOutput = cmdExeUtil.run(cmdArray);
				
				// The first element of the helper's parsed output equal to "0" is taken as
				// running. For Unisphere, command 2 is tried only when command 1 fails, and
				// success on either sets both flags, so Unisphere is never Partially Running.
				String[] output = serviceabilityHelper.readXmlString(rawStatusOutput.getCmdOutput());
				if (output[0].equals("0")) {
					statusFlag1 = RUNNING;
					statusFlag2 = RUNNING;
				}
				else {
					cmdArray = new String[] {  "/bin/sh",
							GlobalVariables.binCmdArgs, GlobalVariables.applicationStateMgmtCommand2 + "Unisphere | grep Container"};
					rawStatusOutput = cmdExeUtil.run(cmdArray);
					
					output = serviceabilityHelper.readXmlString(rawStatusOutput.getCmdOutput());
					if (output[0].equals("0")) {
						statusFlag1 = RUNNING;
						statusFlag2 = RUNNING;
					}
				}
						// The grep keeps the DSV-VERSION line within two lines after the entity
						// header. The part after the first colon is extracted at the end of the
						// loop.
						cmdArray = new String[] { "/bin/sh",
								GlobalVariables.binCmdArgs, GlobalVariables.versionCommand+" -cluster=MGMT | grep -A 2 'ENTITY : Unisphere$' | grep DSV-VERSION" };

						rawVersionOutput = cmdExeUtil.run(cmdArray);
						if (rawVersionOutput.getExitStatus() == 0) {

							versionOutput = rawVersionOutput.getCmdOutput().toString().trim();
						}
			}
				else if (productList[i].trim().equals("Solutions Enabler")) {
					
					// The two SE-MGMT probes are independent and each sets one flag, so exactly
					// one success gives Partially Running.
					cmdArray = new String[] { "/bin/sh",
							GlobalVariables.binCmdArgs, 
							GlobalVariables.applicationStateMgmtCommand1 + "SE-MGMT | grep Container" };

					rawStatusOutput = cmdExeUtil.run(cmdArray);
					String[] output = serviceabilityHelper.readXmlString(rawStatusOutput.getCmdOutput());
					if (output[0].equals("0")) {
						statusFlag1 = RUNNING;
					}
					cmdArray = new String[] { "/bin/sh",
							GlobalVariables.binCmdArgs,GlobalVariables.applicationStateMgmtCommand2 + "SE-MGMT | grep Container" };

					rawStatusOutput = cmdExeUtil.run(cmdArray);
					output = serviceabilityHelper.readXmlString(rawStatusOutput.getCmdOutput());
					if (output[0].equals("0")) {
						statusFlag2 = RUNNING;
					}

					
					cmdArray = new String[] { "/bin/sh",
							GlobalVariables.binCmdArgs, GlobalVariables.versionCommand+" -cluster=MGMT | grep -A 2 'ENTITY : SE$' | grep DSV-VERSION" };

					rawVersionOutput = cmdExeUtil.run(cmdArray);
					if (rawVersionOutput.getExitStatus() == 0) {

						versionOutput = rawVersionOutput.getCmdOutput().toString().trim();

					}
					
					}
				else if (productList[i].trim().equals("VASA Provider")) {
					
						// The grep here looks for NotRunning, so the test is reversed: "0" means a
						// NotRunning container was found. If both A and B qualify, B's flags and
						// version replace A's; if neither qualifies, both flags stay Not Running.
						if(clusterType.contains("SERVICEA") && clusterType.contains("VASA-A")) {				
				 
							cmdArray = new String[] { "/bin/sh",
									GlobalVariables.binCmdArgs, 
									GlobalVariables.applicationStateServiceaCommand1+"VASA-Services | grep Container | grep NotRunning" };

							rawStatusOutput = cmdExeUtil.run(cmdArray);
							String[] output = serviceabilityHelper.readXmlString(rawStatusOutput.getCmdOutput());
							if (output[0].equals("0")) {
								statusFlag1 = NOT_RUNNING;
							}
							else{
								statusFlag1 = RUNNING;
							}
							
							cmdArray = new String[] { "/bin/sh",
									GlobalVariables.binCmdArgs,GlobalVariables.applicationStateServiceaCommand2+"VASA-Services | grep Container | grep NotRunning" };

							rawStatusOutput = cmdExeUtil.run(cmdArray);
							output = serviceabilityHelper.readXmlString(rawStatusOutput.getCmdOutput());
							if (output[0].equals("0")) {
								statusFlag2 = NOT_RUNNING;
							}
							else{
								statusFlag2 = RUNNING;
							}
							
							cmdArray = new String[] { "/bin/sh",
									GlobalVariables.binCmdArgs, GlobalVariables.versionCommand+" -cluster=SERVICEA | grep -A 2 'ENTITY : VASA$' | grep DSV-VERSION" };

							rawVersionOutput = cmdExeUtil.run(cmdArray);
							if (rawVersionOutput.getExitStatus() == 0) {
								versionOutput = rawVersionOutput.getCmdOutput().toString().trim();
							
							}
							
						}
						if(clusterType.contains("SERVICEB") && clusterType.contains("VASA-B")) {				
				 
							cmdArray = new String[] { "/bin/sh",
									GlobalVariables.binCmdArgs, 
									GlobalVariables.applicationStateServicebCommand1+"VASA-Services | grep Container | grep NotRunning" };

							rawStatusOutput = cmdExeUtil.run(cmdArray);
							String[] output = serviceabilityHelper.readXmlString(rawStatusOutput.getCmdOutput());
							if (output[0].equals("0")) {
								statusFlag1 = NOT_RUNNING;
							}
							else{
								statusFlag1 = RUNNING;
							}
							
							cmdArray = new String[] { "/bin/sh",
									GlobalVariables.binCmdArgs,GlobalVariables.applicationStateServicebCommand2+"VASA-Services | grep Container | grep NotRunning" };

							rawStatusOutput = cmdExeUtil.run(cmdArray);
							output = serviceabilityHelper.readXmlString(rawStatusOutput.getCmdOutput());
							if (output[0].equals("0")) {
								statusFlag2 = NOT_RUNNING;
							}
							else{
								statusFlag2 = RUNNING;
							}
							
							cmdArray = new String[] { "/bin/sh",
									GlobalVariables.binCmdArgs, GlobalVariables.versionCommand+" -cluster=SERVICEB | grep -A 2 'ENTITY : VASA$' | grep DSV-VERSION" };

							rawVersionOutput = cmdExeUtil.run(cmdArray);
							if (rawVersionOutput.getExitStatus() == 0) {
								versionOutput = rawVersionOutput.getCmdOutput().toString().trim();
							
							}
							
						}
					

			}
				else if (productList[i].trim().equals("FILE")) {
					
					// A flag of "-" makes the combining step below report "-" for FILE, since flag
					// 2 is still Not Running and the second test fails.
					statusFlag1="-";
					
						
					cmdArray = new String[] { "/bin/sh",
							GlobalVariables.binCmdArgs, GlobalVariables.versionCommand+" -cluster=FILE | grep -A 2 'ENTITY : File$' | grep DSV-VERSION" };

				rawVersionOutput = cmdExeUtil.run(cmdArray);
				if (rawVersionOutput.getExitStatus() == 0) {

					versionOutput = rawVersionOutput.getCmdOutput().toString().trim();
				}	
					

			}
			logger.warning("statusFlag1 :: "+statusFlag1);
			logger.warning("statusFlag2 :: "+statusFlag2);
			// Both Running gives Running, both Not Running gives Not Running, a "-" in flag 1
			// gives "-", and any other mix gives Partially Running.
			if (statusFlag1.equals(RUNNING) && statusFlag2.equals(RUNNING)) {
				statusList[i] = RUNNING;
			}

			else if (statusFlag1.equals(NOT_RUNNING)
					&& statusFlag2.equals(NOT_RUNNING)) {
				statusList[i] = NOT_RUNNING;
			}
			
			else if (statusFlag1.equals("-")) {
				statusList[i] = "-";
			}

			else {
				statusList[i] = PARTIALLY_RUNNING;
			}
			logger.warning(versionOutput);
			logger.warning(statusList[i]);
			// Keeps the text after the first colon, e.g. "DSV-VERSION:10.0.1" becomes "10.0.1";
			// with no colon, indexOf returns -1 and the whole string is kept.
			versionOutput = versionOutput.substring(versionOutput.indexOf(":") + 1);
			versionList[i] = versionOutput;
		
			
		}
		retSystemDTO.setProductList(productList);
		retSystemDTO.setStatusList(statusList);
		retSystemDTO.setVersionList(versionList);
		// These three fields are set to the same fixed values on every return, whatever the
		// commands returned.
		retSystemDTO.setStatus(0);
		retSystemDTO.setOutput(null);
		retSystemDTO.setError("error");
		
		return retSystemDTO;
	}

	/**
	 * Calls pass through ServiceabilityAuthorizationInterceptor bound with ADMIN_SECURITY_ADMIN
	 * before the body runs; statuses come from the helper's state map instead of from direct shell
	 * probes.
	 */
	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN_SECURITY_ADMIN)
	public ServiceabilitySystemDTO getSystemDetails() {
		
		String[] productList = null;
		String[] statusList = null;
		String[] versionList = null;
		
		Map<String, String> versionInfoMap = null;
		Map<String, String> applicationStateMap = null;
		
		// Both node-status maps go to the helper. The management map also decides which clusters
		// are listed and queried for products and versions.
		Map<String, Boolean> mgmtNodesStatus =  networkUtil.getMgmtClusterConnectionStatus();
		Map<String, Boolean> serviceNodesStatus =  networkUtil.getServiceClusterConnectionStatus();
	
		String[] clustersList = serviceabilityHelper.getClustersList(mgmtNodesStatus); 
		List<String> productCollectionList = serviceabilityHelper.getInstalledProductList(clustersList,mgmtNodesStatus);
		
		// statusList and versionList match productList index for index, and the DTO keeps them as
		// parallel arrays.
		productList = productCollectionList.toArray(String[]::new);
		statusList = new String[productList.length];
		versionList = new String[productList.length];
		
		EMLogger.service.info(clazz, "getSystemDetails :  Product List : "+Arrays.toString(productList));
		
		versionInfoMap = serviceabilityHelper.getInstalledProductVersions(clustersList,mgmtNodesStatus);
		versionInfoMap.forEach((key,value) -> logger.info("getSystemDetails :  Prodcut Version "+key+":"+value));
		
		// A failure here is only logged as a warning and is not rethrown; no application then
		// counts as running.
		try {
		applicationStateMap = serviceabilityHelper.getAllClusterApplicationStatus(mgmtNodesStatus,serviceNodesStatus);
		}catch(Exception e) {
			logger.warning(e.getMessage());
			applicationStateMap = Collections.emptyMap();
		}
		applicationStateMap.forEach((key,value) -> logger.info("getSystemDetails :  Application Status "+key+":"+value));
		
		for(int index=0;index<productList.length;index++)
		{
			
			
			
			// Versions are found through the entity name, e.g. "SE-MGMT" to "SE" to
			// versionInfoMap.get("SE"); a missing entry leaves null in versionList.
			EMLogger.service.info(clazz, "getSystemDetails :  EntiyName ["+productToEntityNameMap.get(productList[index])+"]");
			EMLogger.service.info(clazz, "getSystemDetails :  EntiyVersion ["+versionInfoMap.get(productToEntityNameMap.get(productList[index]))+"]");
			versionList[index] = versionInfoMap.get(productToEntityNameMap.get(productList[index]));
			
			EMLogger.service.info(clazz, "getSystemDetails : version info : "+versionList[index]);
			
			// The switch runs on the raw product key before the key is replaced by its label; a
			// null entry would make the String switch throw NullPointerException.
			switch(productList[index]) {
			
				// State values are read as "state==rest", and only the part before the first "=="
				// is compared. Both nodes present gives Running, Not Running or Partially Running;
				// neither gives Not Running; one present gives Partially Running only if that node
				// is running.
				case  "SE-MGMT":			
					if(applicationStateMap.containsKey("SE-MGMT-0") && applicationStateMap.containsKey("SE-MGMT-1"))
					{	
						if( applicationStateMap.get("SE-MGMT-0").split("==")[0].equalsIgnoreCase(RUNNING) && applicationStateMap.get("SE-MGMT-1").split("==")[0].equalsIgnoreCase(RUNNING))
						{
							statusList[index]= RUNNING;
						}
						else if((!applicationStateMap.get("SE-MGMT-0").split("==")[0].equalsIgnoreCase(RUNNING)) && (!applicationStateMap.get("SE-MGMT-1").split("==")[0].equalsIgnoreCase(RUNNING)))
						{
							statusList[index]= NOT_RUNNING;
						}
						else
						{
							statusList[index]= PARTIALLY_RUNNING;
						}
						
					}
					else if(!applicationStateMap.containsKey("SE-MGMT-0") && !applicationStateMap.containsKey("SE-MGMT-1")) 
					{
						statusList[index]= NOT_RUNNING;
					}
					else if(applicationStateMap.containsKey("SE-MGMT-0") && !applicationStateMap.containsKey("SE-MGMT-1"))
					{
						if( applicationStateMap.get("SE-MGMT-0").split("==")[0].equalsIgnoreCase(RUNNING) )
						{
							statusList[index]= PARTIALLY_RUNNING;
						}
						else 
						{
							statusList[index]= NOT_RUNNING;
						}
					}					
					else if(!applicationStateMap.containsKey("SE-MGMT-0") && applicationStateMap.containsKey("SE-MGMT-1"))
					{
						if( applicationStateMap.get("SE-MGMT-1").split("==")[0].equalsIgnoreCase(RUNNING) )
						{
							statusList[index]= PARTIALLY_RUNNING;
						}
						else 
						{
							statusList[index]= NOT_RUNNING;
						}
					}
					else {
						statusList[index]= NOT_RUNNING;
					}
					
					
					break;
				// The status is copied as is from the text before "==" of the "Unisphere" entry.
				// Unlike the other cases there is no containsKey check, so the entry must be
				// present.
				case "Unisphere":
					statusList[index]= applicationStateMap.get(productList[index]).split("==")[0];	
					break;
				// Same per-node rule as SE-MGMT, using the keys VASA-0 and VASA-1, e.g.
				// "Running==x" with "Stopped==y" gives Partially Running.
				case "VASA-Services":
					if(applicationStateMap.containsKey("VASA-0") && applicationStateMap.containsKey("VASA-1"))
					{	
						if( applicationStateMap.get("VASA-0").split("==")[0].equalsIgnoreCase(RUNNING) && applicationStateMap.get("VASA-1").split("==")[0].equalsIgnoreCase(RUNNING))
						{
							statusList[index]= RUNNING;
						}
						else if((!applicationStateMap.get("VASA-0").split("==")[0].equalsIgnoreCase(RUNNING)) && (!applicationStateMap.get("VASA-1").split("==")[0].equalsIgnoreCase(RUNNING)))
						{
							statusList[index]= NOT_RUNNING;
						}
						else
						{
							statusList[index]= PARTIALLY_RUNNING;
						}						
					}
					else if(!applicationStateMap.containsKey("VASA-0") && !applicationStateMap.containsKey("VASA-1")) 
					{
						statusList[index]= NOT_RUNNING;
					}
					else if(applicationStateMap.containsKey("VASA-0") && !applicationStateMap.containsKey("VASA-1"))
					{
						if( applicationStateMap.get("VASA-0").split("==")[0].equalsIgnoreCase(RUNNING) )
						{
							statusList[index]= PARTIALLY_RUNNING;
						}
						else 
						{
							statusList[index]= NOT_RUNNING;
						}
					}					
					else if(!applicationStateMap.containsKey("VASA-0") && applicationStateMap.containsKey("VASA-1"))
					{
						if( applicationStateMap.get("VASA-1").split("==")[0].equalsIgnoreCase(RUNNING) )
						{
							statusList[index]= PARTIALLY_RUNNING;
						}
						else 
						{
							statusList[index]= NOT_RUNNING;
						}
					}
					else {
						statusList[index]= NOT_RUNNING;
					}
					
						
							
					break;
				// Any other key, such as "File-MGMT", gets "-" as its status.
				default:
					statusList[index]="-";
					break;
			}
			
			EMLogger.service.info(clazz, "getSystemDetails : Status : "+statusList[index]);
			// The label replaces the key only here, after the switch and the version lookup have
			// used the raw key.
			productList[index]=productToDisplayNameMap.get(productList[index]);
		}
		
		EMLogger.service.info(clazz, "getSystemDetails : Product List"+Arrays.toString(productList));
		EMLogger.service.info(clazz, "getSystemDetails : Status List"+Arrays.toString(statusList));
		EMLogger.service.info(clazz, "getSystemDetails : Version List"+Arrays.toString(versionList));
		
		retSystemDTO.setProductList(productList);
		retSystemDTO.setStatusList(statusList);
		retSystemDTO.setVersionList(versionList);
		retSystemDTO.setStatus(0);
		retSystemDTO.setOutput(null);
		retSystemDTO.setError("error");
		
		return retSystemDTO;
	}

}
