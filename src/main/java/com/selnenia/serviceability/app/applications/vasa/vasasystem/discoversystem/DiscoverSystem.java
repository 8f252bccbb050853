/*
 * Starts a remote discovery command over ssh on one of two hosts, chosen by node name, and reports
 * how it ended. The public method picks an argument array, runs it through the injected command
 * runner, and fills a DTO kept in a field with the exit status, a fixed success or error word, and
 * standard error. The command's standard output is not returned. Admin authorization is enforced
 * by a bound interceptor.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem.discoversystem;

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
public class DiscoverSystem extends IDiscoverSystem {
    @Inject
    private Logger logger;
    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;

    String[] cmdArray;
    DiscoverSystemDTO discoverSystemDTO = new DiscoverSystemDTO();
    SystemCommandOutput output;

    @PostConstruct
    private void init() {
        logger.info("DiscoverSystem init");
    }

    @PreDestroy
    private void fini() {
        logger.info("DiscoverSystem.finish");
    }

    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public DiscoverSystemDTO discoverSystem(String nodeName) {
        String result = "";

        // Only "VASA-0" picks the first host, and every other name picks the second. Each word is
        // its own element and no shell is involved, unlike the single command string used for
        // temp-file cleanup.
        if (nodeName.equals("VASA-0")) {
            cmdArray = new String[]{
                    "sudo", "-u", "unisphere", "ssh", "-o", "StrictHostKeyChecking=accept-new", "203.0.113.27","sudo", "/opt/emc/SYMCLI/bin/symcfg", "disco"
            };
        } else {
            cmdArray = new String[]{
                    "sudo", "-u", "unisphere", "ssh", "-o", "StrictHostKeyChecking=accept-new", "203.0.113.28","sudo", "/opt/emc/SYMCLI/bin/symcfg", "disco"
            };
        }

        output = cmdExeUtil.run(cmdArray);

        // For example, exit status 0 puts "success" in the output field, and exit status 1 puts
        // "error" there, while the numeric status is stored separately.
        if (output.getExitStatus() == 0) {
            result = "success";
        } else {
            result = "error";
        }

        discoverSystemDTO.setStatus(output.getExitStatus());
        discoverSystemDTO.setOutput(result);
        discoverSystemDTO.setError(output.getCmdError());

        return discoverSystemDTO;
    }
}
