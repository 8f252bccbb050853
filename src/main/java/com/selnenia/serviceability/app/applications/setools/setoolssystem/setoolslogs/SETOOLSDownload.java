/*
 * Builds a log archive for SE-TOOLS on whichever host the management cluster reports it running
 * on. getEMCGrabArchive runs the first management state command through /bin/sh and has
 * ServiceabilityHelper parse the XML reply into a status code and body. When the code is not "0",
 * it repeats this with the second command. The node name on the first Container line then picks
 * one of two fixed hosts, and serviceability.sh runs against it. The script's exit status and
 * stderr, plus a fixed file name, go into a DTO that is held as an instance field and reused
 * across calls.
 */
package com.selnenia.serviceability.app.applications.setools.setoolssystem.setoolslogs;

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
public class SETOOLSDownload extends ISETOOLSDownload {
	
	@Inject
    private Logger logger;
    @Inject ServiceabilityHelper serviceabilityHelper;
    
    @Inject
	private SystemCommandExecutionUtil cmdExeUtil;
    /**
     * Class name passed as the tag to the EMLogger calls below.
     */
    private static final String clazz = UnisphereDownloadDTO.class.getName();
    
    String[] cmdArray;
    static final String filename = "EMC_GRAB_LOGS.tar.gz";
    SETOOLSDownloadDTO retDownloadDTO = new SETOOLSDownloadDTO();
    SystemCommandOutput output;
    
    String mgmt1Command = GlobalVariables.applicationStateMgmtCommand1+"SE-TOOLS";
    
    String  mgmt2Command = GlobalVariables.applicationStateMgmtCommand2+"SE-TOOLS";
    
    
	@PostConstruct
	private void init() {
		logger.info("SETOOLS Download.init");
	}

	@PreDestroy
	private void fini() {
		logger.info("SETOOLS Download.finish");

	}
	    
    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public SETOOLSDownloadDTO getEMCGrabArchive() throws Exception{
		
		String node ="";

		
		// Element 0 of the parsed reply is read as a status code and element 1 as the status text;
		// a null result skips the retry and yields empty text.
		cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs, mgmt1Command };
		output = cmdExeUtil.run(cmdArray);
		String[] xmloutput = serviceabilityHelper.readXmlString(output.getCmdOutput());
        
        // Retry on the second management node when the first query did not succeed
        if(xmloutput!=null && !xmloutput[0].equals("0")) {

        	cmdArray = new String[] { "/bin/sh", GlobalVariables.binCmdArgs, mgmt2Command };
    		output = cmdExeUtil.run(cmdArray);
    		xmloutput = serviceabilityHelper.readXmlString(output.getCmdOutput());
        	      	
        }
        
		
		String[] outputArray =  (xmloutput == null || xmloutput[1] == null ? "" : xmloutput[1]).trim().split("\n");
		String nodeDetails = "";
		String[] nodeNameArray = new String[outputArray.length];
		
		// Logs the raw output of whichever state command ran last.
		logger.warning("--TOOLS System-- :"+output.getCmdOutput().trim());
		int j=0;
		for(int i =0 ; i< outputArray.length ; i++ ){
			nodeDetails = outputArray[i].split("\t")[0];
			
			if(nodeDetails.contains("Container")){
				
				nodeNameArray[j]=outputArray[i].split("\t")[2];
				j++;
			}

		}
		// Only the first Container line counts. With none, nodeNameArray[0] is null, the
		// constant-first equals avoids a NullPointerException, and the second host is chosen.
		if("MGMT-0".equals(nodeNameArray[0]))
			node = "203.0.113.7";
		else
			node = "203.0.113.8";
		
		// Script arguments: the target host, then the se_tools_emcgrab action.
		cmdArray = new String[] {GlobalVariables.scriptPath + "serviceability.sh", node, "se_tools_emcgrab"};
		output = cmdExeUtil.run(cmdArray);
		
		
		if (output.getExitStatus() == 0) {
			EMLogger.service.info(clazz, "getEMCGrabArchive");
		} else {
			String msg="Failed to download EMC Grab for Unisphere Container";
			EMLogger.service.error(clazz, "isSscAuthenticationEnabled", msg);
		}
		// The file name is set whatever the exit status, so callers must check status before
		// fetching the archive.
		retDownloadDTO.setStatus(output.getExitStatus());
		retDownloadDTO.setOutput(filename);
		retDownloadDTO.setError(output.getCmdError());
		return retDownloadDTO;
		
	}

}
