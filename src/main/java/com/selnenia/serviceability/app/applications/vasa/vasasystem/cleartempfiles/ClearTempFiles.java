/*
 * Runs a remote temp-file deletion script on one of two hosts, chosen by node name, and returns
 * its exit status, standard output and standard error. The public method builds a single shell
 * command line, hands it to the injected command runner, logs the outcome and copies the runner's
 * result into a DTO kept in a field. Access goes through an interceptor bound to the admin
 * authorization value.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem.cleartempfiles;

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
public class ClearTempFiles extends IClearTempFiles {
    @Inject
    private Logger logger;
    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;

    String[] cmdArray;
    /**
     * Each bean has one DTO instance, and every call overwrites its three fields and returns that
     * same object.
     */
    ClearTempFilesDTO retClearTempFilesDTO = new ClearTempFilesDTO();
    SystemCommandOutput output;

    String cmdToExecute = "";

    @PostConstruct
    private void init() {
        logger.info("Clear Temp Files.init");
    }

    @PreDestroy
    private void fini() {
        logger.info("Clear Temp Files.finish");
    }

    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public ClearTempFilesDTO clearTempFiles(String nodename) {

        // Only the exact string "VASA-0" selects the first host, and any other node name selects
        // the second host.
        if(nodename.equals("VASA-0")) {
            cmdToExecute = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.27 SE_TYPE=EVASA sudo -E /run/deletetempfiles";
        } else {
            cmdToExecute = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.28 SE_TYPE=EVASA sudo -E /run/deletetempfiles";
        }

        // The whole ssh line is one array element placed after /bin/sh and the shared argument
        // from GlobalVariables, so it is not split into separate words here.
        cmdArray = new String[] {"/bin/sh",GlobalVariables.binCmdArgs,cmdToExecute};
        output = cmdExeUtil.run(cmdArray);

        // Only exit status 0 counts as success. Both outcomes are logged at warning level, and
        // neither branch changes what goes into the DTO.
        if (output.getExitStatus() == 0) {
            logger.warning("success");
        } else {
            logger.warning("failure");
        }

        retClearTempFilesDTO.setStatus(output.getExitStatus());
        retClearTempFilesDTO.setOutput(output.getCmdOutput());
        retClearTempFilesDTO.setError(output.getCmdError());

        return retClearTempFilesDTO;
    }
}
