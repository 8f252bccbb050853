/*
 * Asks a local script to produce a diagnostics archive for one of four hosts and reports a fixed
 * archive file name along with the script's status. The node name maps to a host and an archive
 * kind, and both are passed to the script found under the GlobalVariables script path. The
 * injected runner executes the script, the outcome goes to the service logger, and the result is
 * copied into a DTO kept in a field. Admin authorization guards the call.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem.vasalogs;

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
public class VASADownload extends IVASADownload {

    @Inject
    private Logger logger;
    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;

    private static final String clazz = UnisphereDownloadDTO.class.getName();
    String[] cmdArray;

    /**
     * This name is returned as the output on every call, whatever the exit status, and the archive
     * itself is never read here.
     */
    static final String filename = "EMC_GRAB_LOGS.tar.gz";

    VASADownloadDTO retDownloadDTO = new VASADownloadDTO();
    SystemCommandOutput output;


    @PostConstruct
    private void init() {
        logger.info("VASA Download.init");
    }

    @PreDestroy
    private void fini() {
        logger.info("VASA Download.finish");
    }


    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN) // EMC Grab logs
    public VASADownloadDTO getEMCGrabArchive(String nodename) {

        // Two node names map to the application archive kind and two map to the database kind. Any
        // other name leaves host and kind empty, and the script is still run with those two empty
        // arguments.
        String node = "";
        String emcGrabName="";
        if(nodename.equals("VASA-0")){
            node="203.0.113.27";
            emcGrabName="vasa_emcgrab";
        }
        else if(nodename.equals("VASA-1")){
            node="203.0.113.28";
            emcGrabName="vasa_emcgrab";
        }else if(nodename.equals("VASA-DB-0")){
            node="203.0.113.29";
            emcGrabName="postgres_emcgrab";
        }
        else if(nodename.equals("VASA-DB-1")){
            node="203.0.113.30";
            emcGrabName="postgres_emcgrab";
        }

        cmdArray = new String[]{
                GlobalVariables.scriptPath + "serviceability.sh",
                node,
                emcGrabName
        };

        output = cmdExeUtil.run(cmdArray);

        // Exit status 0 writes an info entry, and any other status writes an error with a fixed
        // message. Neither branch alters the DTO, which always receives the raw status and
        // standard error.
        if (output.getExitStatus() == 0) {
            EMLogger.service.info(clazz, "getEMCGrabArchive");
        } else {
            String msg = "Failed to download EMC Grab for Unisphere Container";
            EMLogger.service.error(clazz, "isSscAuthenticationEnabled", msg);
        }

        retDownloadDTO.setStatus(output.getExitStatus());
        retDownloadDTO.setOutput(filename);
        retDownloadDTO.setError(output.getCmdError());

        return retDownloadDTO;
    }
}
