/*
 * Restarts Unisphere by running an OS command. The command is chosen by whether the admin service
 * reports an embedded install. Any failure while running the command is logged and rethrown as
 * ServiceabilityException.
 */
package com.selnenia.serviceability.app.common.unisphererestart;

import com.selnenia.serviceability.app.ServiceabilityException;
import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;
import com.emc.em.common.admin.IAdminService;
import com.emc.em.common.log.EMLogger;

import javax.ejb.EJB;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

/**
 * This class contains methods to restart unisphere.
 */
@Dependent
public class UnisphereRestart extends IUnisphereRestart {

    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;

    @EJB(mappedName = "global/common-em/common-ejb/AdminService")
    private IAdminService adminService;

    private static final String clazz = UnisphereRestart.class.getName();

    /**
     * Both of these fields are overwritten on every call, so calls made concurrently on one
     * instance share them.
     */
    String[] cmdArray;

    SystemCommandOutput output;

    public UnisphereRestart() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restartUnisphere() throws ServiceabilityException {

        // This call sits outside the try block. An exception from adminService therefore
        // propagates as it is, unlogged and unwrapped.
        boolean isEem = adminService.isEmbedded();

        EMLogger.service.info(clazz, "restartUnisphere");

        // The embedded case runs its command through /bin/sh with a GlobalVariables argument.
        // Otherwise the Linux command string is executed directly as the whole command.
        if (isEem) {
            cmdArray = new String[]{"/bin/sh", GlobalVariables.binCmdArgs,
                    GlobalVariables.unisphereRestartCommandEEM};
        } else {
            cmdArray = new String[]{GlobalVariables.unisphereRestartCommandLinux};
        }

        try {

            output = cmdExeUtil.run(cmdArray);

        } catch (Throwable ex) {
            String msg = "Failed to restart Unisphere";
            EMLogger.service.error(clazz, "restartUnisphere", msg, ex);
            throw new ServiceabilityException(msg, ex);
        }

    }

}
