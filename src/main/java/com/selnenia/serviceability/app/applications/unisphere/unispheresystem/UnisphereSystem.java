package com.selnenia.serviceability.app.applications.unisphere.unispheresystem;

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
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

/**
 * Reports where the Unisphere container runs by asking the live management node first.
 */
@Dependent
public class UnisphereSystem extends IUnisphereSystem {
    @Inject
    private Logger logger;

    @Inject
    ServiceabilityHelper serviceabilityHelper;

    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;

    @Inject
    private NetworkUtil networkUtil;

    String[] cmdArray;
    /**
     * This one DTO is refilled and returned on every call to this bean instance.
     */
    UnisphereSystemDTO retSystemDTO = new UnisphereSystemDTO();
    SystemCommandOutput output;

    String mgmt1Command = GlobalVariables.applicationStateMgmtCommand1 + "Unisphere";
    String mgmt2Command = GlobalVariables.applicationStateMgmtCommand2 + "Unisphere";

    @PostConstruct
    private void init() {
        logger.info("Unisphere System.init");
    }

    @PreDestroy
    private void fini() {
        logger.info("Unisphere System.finish");
    }

    @Override
    @Interceptors ({ServiceabilityAuthorizationInterceptor.class})
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN_SECURITY_ADMIN)
    public UnisphereSystemDTO getSystemDetails(){
        String appStatus="";
        Map<String, Boolean> mgmtNodesStatus = null;

        mgmtNodesStatus = networkUtil.getMgmtClusterConnectionStatus();

        try {
            // If the first node gives a null or empty reply, the other node is asked.
            if (mgmtNodesStatus.get("MGMT-0").equals(Boolean.TRUE)) {
                // MGMT-0 is live in Software HA mode , so run command from MGMT-0
                appStatus = serviceabilityHelper.getApplicationStatusByApp("203.0.113.1", "Unisphere");
                if (appStatus == null || appStatus.isEmpty()) {
                    // handle exception case when container not reachable OR no response from container
                    appStatus = serviceabilityHelper.getApplicationStatusByApp("203.0.113.3", "Unisphere");
                }
            } else {
                // MGMT-1 is live in Software HA mode , so run command from MGMT-1
                appStatus = serviceabilityHelper.getApplicationStatusByApp("203.0.113.3", "Unisphere");
                if (appStatus == null || appStatus.isEmpty()) {
                    // handle exception case when container not reachable OR no response from container
                    appStatus = serviceabilityHelper.getApplicationStatusByApp("203.0.113.1", "Unisphere");
                }
            }
        }catch (Exception e) {
            logger.warning(e.getMessage());
        }

        // A null reply becomes empty, so the split below still runs.
        if (appStatus == null) {
            appStatus = "";
        }

        // An empty reply splits into one empty line, which matches no Container row, so the lists
        // keep null entries.
        String [] outputArray =  appStatus.trim().split("\n");
        String nodeDetails = "";

        String[] nodeStatusArray = new String[outputArray.length];
        String[] nodeNameArray = new String[outputArray.length];
        String[] entityArray = new String[outputArray.length];
        int j=0;

        for(int i=0;i<outputArray.length;i++){
            //A check done as running application response gives mixed Container running Status
            nodeDetails = outputArray[i].split("\t")[0];
            // Only tab-separated rows whose first field contains "Container" are used. For
            // example, "Container\trunning\tMGMT-1" gives status "running", node "MGMT-1" and
            // entity "Unisphere-1".
            if(nodeDetails.contains("Container")){
                //it will be noted that in case of Unisphere the values set from app response are the reverse
                entityArray[j] = outputArray[i].split("\t")[0];
                nodeStatusArray[j] = outputArray[i].split("\t")[1];
                nodeNameArray[j] = outputArray[i].split("\t")[2];

                // Any node name other than MGMT-0 maps to Unisphere-1.
                if(nodeNameArray[j].equals("MGMT-0")){
                    entityArray[j] = "Unisphere-0";
                }else{
                    entityArray[j] = "Unisphere-1";
                }
                j++;
            }

        }
        // One entry per Container row, or a single null entry when there is none.
        nodeStatusArray = Arrays.copyOf(nodeStatusArray, Math.max(j, 1));
        nodeNameArray = Arrays.copyOf(nodeNameArray, Math.max(j, 1));
        entityArray = Arrays.copyOf(entityArray, Math.max(j, 1));

        retSystemDTO.setNodeList(nodeNameArray);
        retSystemDTO.setStatusList(nodeStatusArray);
        retSystemDTO.setEntityList(entityArray);
        // Status is always 0 here, whether or not a Container row was found.
        retSystemDTO.setStatus(0);
        retSystemDTO.setOutput(null);
        retSystemDTO.setError(null);
        return retSystemDTO;
    }
}
