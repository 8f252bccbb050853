package com.selnenia.serviceability.app.applications.semgmt.semgmtsystem.semgmtsymacl;

import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;
import com.emc.em.common.log.EMLogger;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

@Dependent
public class SEMGMTSymacl extends ISEMGMTSymacl {

	/**
     * Log event for this class
     */
    private static final String clazz = SEMGMTSymacl.class.getName();
	
    
	@Inject
    private SystemCommandExecutionUtil cmdExeUtil;
	
	String[] cmdArray = null;
	SystemCommandOutput output = null;
	String[] resultArr = null;
	String result;

	@Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN_SECURITY_ADMIN)
	/**
     * Runs symacl on a management node, falling back to the other node, to get the unique ID.
     *
     * @return unique ID reported by symacl
     */
    public String getSeMgmtSymaclDetails()
	{
		// Runs symacl with sudo on the first node over ssh as the unisphere user. A node's host key
		// is recorded on first contact and must match after that.
		cmdArray = new String[]{"sudo", 
								"-u", 
								"unisphere", 
								"ssh", 
								"-o", 
								"StrictHostKeyChecking=accept-new", 
								"203.0.113.5",
								"sudo", 
								"/opt/emc/SYMCLI/bin/symacl",
								"-unique"};
		output = cmdExeUtil.run(cmdArray);
		if (output.getExitStatus() == 0)
        {
            if (output != null)
            {
                EMLogger.service.info(clazz, "getVASASymaclDetails: "+output.getCmdOutput());
                // The ID is the text between the first and second colon, spaces kept. For example,
                // "ID: 42" gives " 42". Output with no colon throws.
                resultArr = output.getCmdOutput().split(":");
                result = resultArr[1];
				
            }
        }
        else if(output.getExitStatus() != 0){
        	// Any nonzero exit retries once on the second node. Its output is parsed only when it
        	// exits 0; otherwise the error is logged and the result is empty.
        	cmdArray = new String[]{"sudo", 
    								"-u", 
    								"unisphere", 
    								"ssh", 
    								"-o", 
    								"StrictHostKeyChecking=accept-new", 
    								"203.0.113.6",
    								"sudo", 
    								"/opt/emc/SYMCLI/bin/symacl",
    								"-unique"};
        	output = cmdExeUtil.run(cmdArray);
            if (output != null && output.getExitStatus() == 0)
            {
                EMLogger.service.info(clazz, "getVASASymaclDetails: "+output.getCmdOutput());
                resultArr = output.getCmdOutput().split(":");
                result = resultArr[1];
				
            }
            else
            {
                EMLogger.service.error(clazz, "getVASASymaclDetails", output.getCmdError());
                result="";
            }
        }
        return result;
	}
}
