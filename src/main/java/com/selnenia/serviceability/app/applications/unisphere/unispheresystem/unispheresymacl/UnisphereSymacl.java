/*
 * Runs symacl with the unique flag under sudo and returns the text after the first colon of its
 * output. When the command exits non-zero, it logs the error stream and returns an empty string.
 * Only callers passing the admin-security-admin authorization check reach the method. The command
 * array, output and result live in instance fields that every call overwrites.
 */
package com.selnenia.serviceability.app.applications.unisphere.unispheresystem.unispheresymacl;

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
public class UnisphereSymacl extends IUnisphereSymacl {

    private static final String clazz = UnisphereSymacl.class.getName();

    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;

    String[] cmdArray;
    String[] resultArr;
    String result;
    SystemCommandOutput output;

    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN_SECURITY_ADMIN)
    public String getUnisphereSymaclDetails() {

        cmdArray = new String[] { "sudo", "/opt/emc/SYMCLI/bin/symacl", "-unique" };
        output = cmdExeUtil.run(cmdArray);

        if (output.getExitStatus() == 0) {

            if (output != null) {

                EMLogger.service.info(clazz, "getUnisphereSymacl: " + output.getCmdOutput());
                // For output a:b:c the split gives [a, b, c] and the result is b. Text after a
                // second colon is dropped, and output without any colon has no element 1.
                resultArr = output.getCmdOutput().split(":");
                result = resultArr[1];

            }
        } else {
            EMLogger.service.error(clazz, "getUnisphereSymacl", output.getCmdError());
            result = "";
        }
        return result;
    }

}
