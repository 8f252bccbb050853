/*
 * Reports the application state of the two management nodes by asking each reachable node for
 * SE-MGMT status text and picking out its container line. getSystemDetails first asks NetworkUtil
 * which nodes are reachable. For each reachable node it queries that node's address, and falls
 * back to the peer's address when the reply is empty. The results fill two index-aligned name and
 * status arrays, which go into a single DTO field that is reused across calls.
 */
package com.selnenia.serviceability.app.applications.semgmt.semgmtsystem;

import com.selnenia.serviceability.Helper.ServiceabilityHelper;
import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.NetworkUtil;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;

import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

@Dependent
public class MGMTSystem extends IMGMTSystem {

    @Inject
    private Logger  logger;

	@Inject
	ServiceabilityHelper serviceabilityHelper;
		
	@Inject
    private SystemCommandExecutionUtil cmdExeUtil;
    
	@Inject
    private NetworkUtil networkUtil;
	
	String[] cmdArray = null;
	/**
	 * Created once per bean instance; every getSystemDetails call overwrites its lists and returns
	 * this same object.
	 */
	MGMTSystemDTO retSystemDTO = new MGMTSystemDTO();
	SystemCommandOutput output = null;
	
	String mgmt1Command = GlobalVariables.applicationStateMgmtCommand1+"SE-MGMT";
	String mgmt2Command = GlobalVariables.applicationStateMgmtCommand2+"SE-MGMT";
	
	    
    @PostConstruct
    private void init() {
    	logger.info("MGMT System.init");
    }

    @PreDestroy
    private void fini() {
    	logger.info("MGMT System.finish");
    }
	  
    /**
     * Calls pass through ServiceabilityAuthorizationInterceptor, bound with the
     * ADMIN_SECURITY_ADMIN value.
     */
    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN_SECURITY_ADMIN)
    public MGMTSystemDTO getSystemDetails() 
    {
    	String nodeDetails ="";
    	// Slot 0 is MGMT-0 and slot 1 is MGMT-1 in all three arrays. These defaults survive when a
    	// node is unreachable or reports no container line, e.g. status "-" with name "MGMT-0".
    	String[] nodeStatusArray = new String[2];
    	String[] nodeNameArray = new String[2];
    	String[] entityArray = {"SE-MGMT-0","SE-MGMT-1"};
    	nodeStatusArray[0]="-";
    	nodeNameArray[0]="MGMT-0";
    	nodeStatusArray[1]="-";
    	nodeNameArray[1]="MGMT-1";
    	String appStatus = "";
        
        Map<String, Boolean> mgmtNodesStatus = networkUtil.getMgmtClusterConnectionStatus();
        // Any exception here, including the one raised when a node key is missing from the map, is
        // only logged and leaves appStatus empty.
        try{
        	//when Mgmt-0 is reachable
	        if (mgmtNodesStatus.get("MGMT-0").equals(Boolean.TRUE)){
	        	appStatus = serviceabilityHelper.getApplicationStatusByApp("203.0.113.1","SE-MGMT");
				//check status by connecting to another node
				if(appStatus==null || appStatus.isEmpty()){
					appStatus = serviceabilityHelper.getApplicationStatusByApp("203.0.113.3","SE-MGMT");
				}
	        }
        }catch(Exception e){
        	logger.warning(e.getMessage());
        }
        // A null reply becomes an empty string, so the loop sees one blank line and changes
        // nothing.
        String[] outputArray = Objects.toString(appStatus, "").trim().split("\n");
        for(int i=0; i<outputArray.length; i++){
          	nodeDetails = outputArray[i].split("\t")[0];
       		// For a line such as "Container\tRunning\tMGMT-0", column 1 becomes the status and
       		// column 2 the name; when several lines match, the last one wins.
       		if(nodeDetails.contains("Container")){
       			nodeStatusArray[0]= outputArray[i].split("\t")[1];
       			nodeNameArray[0] =outputArray[i].split("\t")[2];
       		}
        }
        // Reset so that, when MGMT-1 is unreachable, the MGMT-0 reply is not parsed a second time
        // into slot 1.
        appStatus = "";
        try{
        	//when Mgmt-1 is reachable
        	if (mgmtNodesStatus.get("MGMT-1").equals(Boolean.TRUE)){
        		appStatus = serviceabilityHelper.getApplicationStatusByApp("203.0.113.3","SE-MGMT");
				//check status by connecting to another node
				if(appStatus==null || appStatus.isEmpty()){
					appStatus = serviceabilityHelper.getApplicationStatusByApp("203.0.113.1","SE-MGMT");
				}
        	}
        }catch(Exception e){
        	logger.warning(e.getMessage());
        }
        outputArray = Objects.toString(appStatus, "").trim().split("\n");
        for(int i=0; i<outputArray.length; i++){
          	nodeDetails = outputArray[i].split("\t")[0];
       		if(nodeDetails.contains("Container")){
       			nodeStatusArray[1]= outputArray[i].split("\t")[1];
       			nodeNameArray[1] =outputArray[i].split("\t")[2];
       		}
        }
        
        retSystemDTO.setNodeList(nodeNameArray);
        retSystemDTO.setStatusList(nodeStatusArray);
        retSystemDTO.setEntityList(entityArray);
        // Status is always 0, with output and error null, even when neither node answered.
        retSystemDTO.setStatus(0);
        retSystemDTO.setOutput(null);
        retSystemDTO.setError(null);
        return retSystemDTO;
    }
    
}
