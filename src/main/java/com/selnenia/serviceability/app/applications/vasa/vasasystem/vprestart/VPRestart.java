/*
 * Takes the VP application offline or online on one of two nodes by running a fixed remote command
 * through a shell, with both methods gated by an ADMIN authorization interceptor. Each call picks
 * one of two prebuilt command strings from GlobalVariables by node name, runs it through the
 * injected command executor, and copies the exit status, a "success" marker and stderr into a DTO.
 * The command array, the last output and the DTO are instance fields written on every call, so the
 * same DTO object is returned and overwritten by each call.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem.vprestart;

import com.selnenia.serviceability.app.common.GlobalVariables;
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

@Dependent
public class VPRestart extends IVPRestart {
    @Inject
    private Logger logger;
    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;
    String[] cmdArray;
    VPRestartDTO retVPRestartDTO = new VPRestartDTO();
    SystemCommandOutput output;

    String VP1Command = GlobalVariables.applicationStateServiceaCommand1+"VASA-Services";
    String VP2Command = GlobalVariables.applicationStateServiceaCommand2+"VASA-Services";
    
    String Postgres1Command = GlobalVariables.applicationStateServiceaCommand1+"VASA-Postgres";
    String Postgres2Command = GlobalVariables.applicationStateServiceaCommand2+"VASA-Postgres";
    
    @PostConstruct
    private void init(){
        logger.info("VP Restart.init");
    }

    @PreDestroy
    private void fini(){
        logger.info("VP Restart.finish");
    }
    
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public VPRestartDTO vpOffline(String nodeName) {
    	String result="";
    	
    	// Only the exact string "VASA-0" selects the first node's command; any other value, such
    	// as "VASA-1" or "vasa-0", selects the second, and a null name throws
    	// NullPointerException.
    	if (nodeName.equals("VASA-0")) {
    		// The command is passed as one string after "-c", so the shell parses the ssh
    		// invocation and its arguments.
    		cmdArray = new String[] { GlobalVariables.binCmd, GlobalVariables.binCmdArgs, GlobalVariables.VPOfflineServiceaCommand1};
    	} else {
    		cmdArray = new String[] { GlobalVariables.binCmd, GlobalVariables.binCmdArgs, GlobalVariables.VPOfflineServiceaCommand2};
    	}
    	
		output = cmdExeUtil.run(cmdArray);
    	
		// Output stays empty for any nonzero exit, so callers see "success" only on exit 0 and
		// must read the status and error for anything else.
		if (output.getExitStatus() == 0) {
			result = "success";
		}

		retVPRestartDTO.setStatus(output.getExitStatus());
		retVPRestartDTO.setOutput(result);
		retVPRestartDTO.setError(output.getCmdError());
		
    	return retVPRestartDTO;
    }
    
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public VPRestartDTO vpOnline(String nodeName) {
    	String result="";

    	// Same node choice as vpOffline: "VASA-0" maps to the first Online command, everything
    	// else to the second.
    	if (nodeName.equals("VASA-0")) {
    		cmdArray = new String[] { GlobalVariables.binCmd, GlobalVariables.binCmdArgs, GlobalVariables.VPOnlineServiceaCommand1};
    	} else {
    		cmdArray = new String[] { GlobalVariables.binCmd, GlobalVariables.binCmdArgs, GlobalVariables.VPOnlineServiceaCommand2};
    	}
    	
		output = cmdExeUtil.run(cmdArray);
    	
		if (output.getExitStatus() == 0) {
			result = "success";
		}

		retVPRestartDTO.setStatus(output.getExitStatus());
		retVPRestartDTO.setOutput(result);
		retVPRestartDTO.setError(output.getCmdError());
		
    	return retVPRestartDTO;
    }
}
