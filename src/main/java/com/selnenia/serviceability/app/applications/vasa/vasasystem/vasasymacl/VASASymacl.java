/*
 * Reads a unique identifier from a remote access-control command on one of two hosts, preferring
 * the first. getVASASymaclDetails probes each host's ssh port with a short timeout, then calls
 * getVasaProviderSymacl. That method runs the command over ssh through the injected runner and
 * keeps the text between the first and second colon of the output. If the first host answers but
 * yields an empty result, the second host is tried. getVASASymaclDetailsOrig does the same
 * fallback without the port probe and without trimming. A failed command gives an empty string.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem.vasasymacl;

import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.NetworkUtil;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;
import com.emc.em.common.log.EMLogger;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

@Dependent
public class VASASymacl extends IVASASymacl {

    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;

    @Inject
    private NetworkUtil networkUtil;

    /**
     * Timeout and port passed to the port probe, with the timeout's unit set by NetworkUtil.
     */
    private static final int CONNECTION_TIMEOUT = 2000;
    private static final int DEFAULT_SSH_PORT = 22;

    private static final String clazz = VASASymacl.class.getName();
    String[] cmdArray;
    String[] resultArr;
    SystemCommandOutput output;

    /**
     * Shared by getVASASymaclDetails and getVASASymaclDetailsOrig. getVASASymaclDetails resets it
     * to empty at the start of each call, so a value from an earlier call never carries into its
     * result.
     */
    String result="";

    public String getVASASymaclDetailsOrig() {
        cmdArray = new String[]{
                "sudo",
                "-u",
                "unisphere",
                "ssh",
                "-o",
                "StrictHostKeyChecking=accept-new",
                "203.0.113.27",
                "sudo",
                "/opt/emc/SYMCLI/bin/symacl",
                "-unique"
        };
        output = cmdExeUtil.run(cmdArray);
        if (output.getExitStatus() == 0) {
            if(output!=null){
                EMLogger.service.info(clazz, "getVASASymaclDetails: " + output.getCmdOutput());
                resultArr=output.getCmdOutput().split(":");
                // Keeps the second colon-separated field as is, without trimming, unlike
                // getVasaProviderSymacl.
                result=resultArr[1];
            }
        } else {
            //Try the second VASA Provider.
            cmdArray = new String[]{
                    "sudo",
                    "-u",
                    "unisphere",
                    "ssh",
                    "-o",
                    "StrictHostKeyChecking=accept-new",
                    "203.0.113.28",
                    "sudo",
                    "/opt/emc/SYMCLI/bin/symacl",
                    "-unique"
            };
            // This second host is reached only when the first command exits with a non-zero
            // status.
            output = cmdExeUtil.run(cmdArray);

            if(output.getExitStatus() == 0) {
                if(output!=null){
                    EMLogger.service.info(clazz, "getVASASymaclDetails: " + output.getCmdOutput());
                    resultArr=output.getCmdOutput().split(":");
                    result=resultArr[1];
                }
            }
            else {
                EMLogger.service.error(clazz, "getVASASymaclDetails", output.getCmdError());
                result="";
            }
        }
        return result;
    }

    @Override
    public String getVASASymaclDetails() {

        result="";

        // The port check runs before any ssh command, so a first host with no open port is skipped
        // without running ssh against it. When the first host answers but returns an empty
        // identifier, the second host is tried directly, with no port check.
        if (networkUtil.isSshAvailable("203.0.113.27", DEFAULT_SSH_PORT, CONNECTION_TIMEOUT)) {
            result = getVasaProviderSymacl("203.0.113.27");
            if (result == null || result.isEmpty()) {
                result = getVasaProviderSymacl("203.0.113.28");

            }
            EMLogger.service.info(clazz, "getVASASymaclDetails: VASA Provider symacl : " + result);
        } else if (networkUtil.isSshAvailable("203.0.113.28", DEFAULT_SSH_PORT, CONNECTION_TIMEOUT)) {
            result = getVasaProviderSymacl("203.0.113.28");
            EMLogger.service.info(clazz, "getVASASymaclDetails: VASA Provider symacl : " + result);
        } else {
            // When neither port is reachable, result keeps the empty value set at the start of the
            // method.
            EMLogger.service.error(clazz, "getVASASymaclDetails: Unable to connect to VASA Provider.");
        }

        return result;
    }

    /**
     * Requires admin or security-admin authorization through the bound interceptor. Returns the
     * trimmed identifier, or an empty string when the command exits non-zero.
     */
    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN_SECURITY_ADMIN)
    public String getVasaProviderSymacl(String vasaIP) {
        String symaclID="";
        // The "--" ends ssh option parsing, so vasaIP is always taken as the destination, even if
        // it starts with a dash.
        String[] commandArray = {
                "sudo",
                "-u",
                "unisphere",
                "ssh",
                "-o",
                "StrictHostKeyChecking=accept-new",
                "--",
                vasaIP,
                "sudo",
                "/opt/emc/SYMCLI/bin/symacl",
                "-unique"
        };
        SystemCommandOutput out = cmdExeUtil.run(commandArray);

        // A non-zero exit logs standard error and returns an empty string, which
        // getVASASymaclDetails treats as the signal to try the second host.
        if(out.getExitStatus() == 0) {
            if(out!=null){
                EMLogger.service.info(clazz, "getVASASymaclDetails: " + out.getCmdOutput());
                // This keeps only the text between the first and second colon, trimmed; for
                // example, "a: b:c" gives "b". Output with no colon gives "".
                resultArr=out.getCmdOutput().split(":");
                symaclID=resultArr.length > 1 ? resultArr[1].trim() : "";
            }
        } else {
            EMLogger.service.error(clazz, "getVASASymaclDetails", out.getCmdError());
            symaclID="";
        }

        return symaclID;
    }
}
