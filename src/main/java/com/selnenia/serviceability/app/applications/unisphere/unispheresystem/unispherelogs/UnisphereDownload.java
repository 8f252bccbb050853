/*
 * Runs the serviceability shell script with the emcGrab action against a fixed address and reports
 * the outcome in a UnisphereDownloadDTO. The script's exit status and error text go into the DTO,
 * and the output field always carries the fixed archive file name.
 */
package com.selnenia.serviceability.app.applications.unisphere.unispheresystem.unispherelogs;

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
public class UnisphereDownload extends IUnisphereDownload {
    @Inject
    private Logger logger;

    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;

    private static final String clazz = UnisphereDownloadDTO.class.getName();

    String[] cmdArray;
    final static String filename = "EMC_GRAB_LOGS.tar.gz";
    /**
     * One DTO per bean instance, overwritten by each getEMCGrabArchive call, so a reference
     * returned earlier sees later results.
     */
    UnisphereDownloadDTO retDownloadDTO = new UnisphereDownloadDTO();
    SystemCommandOutput output;

    @PostConstruct
    private void init() {
        logger.info("Unisphere Download.init");
    }

    @PreDestroy
    private void fini() {
        logger.info("Unisphere Download.finish");
    }

    @Override
    @Interceptors ({ServiceabilityAuthorizationInterceptor.class})
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public UnisphereDownloadDTO getEMCGrabArchive(){
        // The arguments are the script path, a fixed target address and the action name emcGrab.
        cmdArray = new String[]{GlobalVariables.scriptPath + "serviceability.sh", "203.0.113.11", "emcGrab"};

        output= cmdExeUtil.run(cmdArray);
        // Exit status zero counts as success; any other value is logged as a failure but still
        // returned normally, not thrown.
        if (output.getExitStatus() == 0) {
            EMLogger.service.info(clazz, "getEMCGrabArchive");
        } else {
            String msg = "Failed to download EMC Grab for Unisphere Container";
            EMLogger.service.error(clazz, "getEMCGrabArchive", msg);
        }
        retDownloadDTO.setStatus(output.getExitStatus());
        // The file name is set whatever the exit status, so callers must check the status field.
        retDownloadDTO.setOutput(filename);
        retDownloadDTO.setError(output.getCmdError());
        return retDownloadDTO;
    }
}
