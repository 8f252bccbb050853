/*
 * Triggers log archive collection on a chosen management node by running the serviceability
 * script, and reports the script's exit status. getEMCGrabArchive maps the node name to one of two
 * fixed node addresses and fills a single reused DTO field. getIP separately runs the two
 * application state commands in turn. It maps the first reported container name to a fixed address
 * and keeps its last answer in the staticIP field.
 */
package com.selnenia.serviceability.app.applications.semgmt.semgmtsystem.semgmtlogs;

import com.selnenia.serviceability.Helper.ServiceabilityHelper;
import com.selnenia.serviceability.app.applications.unisphere.unispheresystem.unispherelogs.UnisphereDownloadDTO;
import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;
import com.emc.em.common.log.EMLogger;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

@Dependent
public class SEMGMTDownload extends ISEMGMTDownload {

    @Inject
    private Logger  logger;

	@Inject
	ServiceabilityHelper serviceabilityHelper;
	@Inject
    private SystemCommandExecutionUtil cmdExeUtil;
	 /**
     * Log event for this class
     */
    private static final String clazz = UnisphereDownloadDTO.class.getName();
	String[] cmdArray = null;
	static final String filename="EMC_GRAB_LOGS.tar.gz";
	SEMGMTDownloadDTO retDownloadDTO = new SEMGMTDownloadDTO();
	SystemCommandOutput output = null;
	String mgmt1Command = GlobalVariables.applicationStateMgmtCommand1+"SE-MGMT";
	String mgmt2Command = GlobalVariables.applicationStateMgmtCommand2+"SE-MGMT";
	/**
	 * Starts at the MGMT-0 address; getIP overwrites it, and returns its current value unchanged
	 * when neither state command reports code "0".
	 */
	String staticIP="203.0.113.5";

    @PostConstruct
    private void init() {
    	logger.info("SEMGMT Download.init");
    }

    @PreDestroy
    private void fini() {
    	logger.info("SEMGMT Download.finish");
    }

	public String getIP() throws Exception{
		
		// Runs the first state command through /bin/sh; the parsed result holds a code at index 0
		// and the status text at index 1.
		cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,mgmt1Command};
		output=cmdExeUtil.run(cmdArray);
		String[] xmloutput = serviceabilityHelper.readXmlString(output.getCmdOutput());
		// The second command is tried only when the first gave a parsed, nonzero code; a null
		// parse skips it.
		if((xmloutput!= null && !(xmloutput[0] .equals("0")))){
			cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,mgmt2Command};
			output=cmdExeUtil.run(cmdArray);
			xmloutput = serviceabilityHelper.readXmlString(output.getCmdOutput());
		}
		if(xmloutput!= null && xmloutput[0] .equals("0")){
			String[] outputArray = xmloutput[1].trim().split("\n");
        	String nodeDetails = "";
        	// Sized to the line count; names from container lines are packed from index 0 in
        	// output order.
        	String[] nodeNameArray = new String[outputArray.length];
        	logger.warning("--System-- :" + output.getCmdOutput().trim());
			int j=0;	       
		    for(int i=0; i<outputArray.length; i++){
		        	nodeDetails = outputArray[i].split("\t")[0];
		     		if(nodeDetails.contains("Container")){
		     			nodeNameArray[j] =outputArray[i].split("\t")[2];
		     			j++;
		     		}
		      }
		      // Only the first container's name decides. E.g. a first line
		      // "Container\tRunning\tMGMT-1" gives the MGMT-1 address, while no container line
		      // leaves index 0 null and yields null.
		      if ("MGMT-0".equals(nodeNameArray[0])) {
		    	  staticIP="203.0.113.5";
		      }else if ("MGMT-1".equals(nodeNameArray[0])){
		    	  staticIP="203.0.113.6";
		      }else staticIP=null;
		}
		return staticIP;
	}
	
     @Override
     @Interceptors(ServiceabilityAuthorizationInterceptor.class)
     @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	    public SEMGMTDownloadDTO getEMCGrabArchive(String nodename) 
	    {
		 String node="";
		 // nodename must be non-null; "SE-MGMT-0" picks the first address, and any other value,
		 // known or not, picks the second.
		 if(nodename.equals("SE-MGMT-0")){
			 node="203.0.113.5";
		 }else{
			node="203.0.113.6"; 
		 }
		 cmdArray = new String[]{GlobalVariables.scriptPath +"serviceability.sh",node,"se_mgmt_emcgrab"};
			output=cmdExeUtil.run(cmdArray);
			if(output.getExitStatus()==0){
				EMLogger.service.info(clazz,"getEMCGrabArchive");
			} else {
				String msg = "Failed to download EMC Grab for Unisphere Container";
				EMLogger.service.error(clazz, "isSscAuthenticationEnabled", msg);
			}
			// The output always names the fixed archive file, even when the script failed, so
			// callers check the status and error instead.
			retDownloadDTO.setStatus(output.getExitStatus());
			retDownloadDTO.setOutput(filename);
			retDownloadDTO.setError(output.getCmdError());
	        return retDownloadDTO;
	    }
}
