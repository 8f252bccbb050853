/*
 * Reports the running state of the SE-TOOLS application on the two management nodes.
 * getSystemDetails asks NetworkUtil which management node is connected and queries the application
 * status through ServiceabilityHelper from the host tied to that node. When the answer is null or
 * empty, it falls back to the other host. It then parses the tab-separated status text into
 * parallel node, status and entity arrays on a ToolsSystemDTO. The DTO is a single instance field,
 * so every call on one bean overwrites and returns the same object.
 */
package com.selnenia.serviceability.app.applications.setools.setoolssystem;

import com.selnenia.serviceability.Helper.ServiceabilityHelper;
import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.NetworkUtil;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

@Dependent
public class ToolsSystem extends IToolsSystem {
	
	@Inject
    private Logger logger;
    @Inject ServiceabilityHelper serviceabilityHelper;
    
    @Inject
	private SystemCommandExecutionUtil cmdExeUtil;
    
    @Inject
    private NetworkUtil networkUtil;

    String[] cmdArray;
    /**
     * Shared across calls; getSystemDetails rewrites each field it sets before returning this
     * object.
     */
    ToolsSystemDTO retSystemDTO = new ToolsSystemDTO();
    SystemCommandOutput output;
    
    String mgmt1Command = GlobalVariables.applicationStateMgmtCommand1+"SE-TOOLS";
    
    String  mgmt2Command = GlobalVariables.applicationStateMgmtCommand2+"SE-TOOLS";
    
    
	@PostConstruct
	private void init() {
		logger.info("Tools System.init");
	}

	@PreDestroy
	private void fini() {
		logger.info("Tools System.finish");

	}
	    
    /**
     * Access is governed by ServiceabilityAuthorizationInterceptor bound with
     * ADMIN_SECURITY_ADMIN.
     */
    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN_SECURITY_ADMIN)
    public ToolsSystemDTO getSystemDetails() {
		String appStatus = "";
		Map<String, Boolean> mgmtNodesStatus = networkUtil.getMgmtClusterConnectionStatus();
		
		try {
			// Query the connected management node first, then fall back to the other one
			if(mgmtNodesStatus.get("MGMT-0").equals(true))
    		{
				appStatus = serviceabilityHelper.getApplicationStatusByApp("203.0.113.1","SE-TOOLS");
				if(appStatus == null || appStatus.isEmpty())
		        {
		            appStatus =serviceabilityHelper.getApplicationStatusByApp("203.0.113.3","SE-TOOLS");
		        }
    		}
			else
			{
				appStatus =serviceabilityHelper.getApplicationStatusByApp("203.0.113.3","SE-TOOLS");
				if(appStatus == null || appStatus.isEmpty())
		        {
		            appStatus =serviceabilityHelper.getApplicationStatusByApp("203.0.113.1","SE-TOOLS");
		        }
			}
							
		}
		catch (Exception e) {
			logger.warning(e.getMessage());
		}
		
	
		// Objects.toString turns a null status into empty text, and splitting empty text still
		// yields one element, so index 0 below always exists.
		String[] outputArray =  Objects.toString(appStatus, "").trim().split("\n");
		String nodeDetails = "";
		String[] nodeStatusArray = new String[outputArray.length];
		String[] nodeNameArray = new String[outputArray.length];
		String[] entityArray = new String[outputArray.length];
		// Placeholders kept when no Container line is found; the first Container line overwrites
		// them.
		entityArray[0] = "SE-TOOLS";
		nodeStatusArray[0] = "-";
		nodeNameArray[0] = "-";
		int j =0;
		for(int i =0 ; i< outputArray.length ; i++ ){
			nodeDetails = outputArray[i].split("\t")[0];
			
			// A Container line needs at least three tab-separated fields (entity, status, node
			// name); fewer throw outside the try. Example: "Container\tRunning\tMGMT-0" stores
			// status Running, node MGMT-0 and entity SE-TOOLS-0, and any other node name gives
			// SE-TOOLS-1.
			if(nodeDetails.contains("Container")){
				
				entityArray[j]=outputArray[i].split("\t")[0];
				nodeStatusArray[j]=outputArray[i].split("\t")[1];
				nodeNameArray[j]=outputArray[i].split("\t")[2];
				
				if(nodeNameArray[j].equals("MGMT-0"))
					entityArray[j] = "SE-TOOLS-0";
				else
					entityArray[j] = "SE-TOOLS-1";
					
				
				j++;
			}

		}
		// One entry per Container line, or the placeholders when there is none.
		nodeStatusArray = Arrays.copyOf(nodeStatusArray, Math.max(j, 1));
		nodeNameArray = Arrays.copyOf(nodeNameArray, Math.max(j, 1));
		entityArray = Arrays.copyOf(entityArray, Math.max(j, 1));
		
		retSystemDTO.setNodeList(nodeNameArray);
		retSystemDTO.setStatusList(nodeStatusArray);
		retSystemDTO.setEntityList(entityArray);

		// Status is set to 0 on every return, so a failed lookup shows up only as the placeholder
		// entry.
		retSystemDTO.setStatus(0);
		retSystemDTO.setOutput(null);
		retSystemDTO.setError(null);

		return retSystemDTO;
	}
	
}
