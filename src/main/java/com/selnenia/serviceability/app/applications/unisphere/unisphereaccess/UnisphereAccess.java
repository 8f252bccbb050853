/*
 * Adapts three injected EJB services to the IUnisphereAccess contract: the authenticator for SSC
 * enablement, rsaService for RSA SecurID MFA status, and adminService for the reboot permission.
 * Each public method logs its entry and result to the security log. Any Throwable from a service
 * is logged and rethrown as a ServiceabilityException with the original as its cause. Disabling
 * SSC also looks up a REST API authentication-filter EJB through JNDI and calls it by reflection;
 * failures in that step are only logged. The two SSC methods bind the authorization interceptor
 * with ADMIN, and the other two bind none.
 */
package com.selnenia.serviceability.app.applications.unisphere.unisphereaccess;

import com.selnenia.serviceability.app.ServiceabilityException;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.emc.em.common.admin.IAdminService;
import com.emc.em.common.log.EMLogger;
import com.emc.em.common.security.authentication.IAuthenticationService;
import com.emc.em.common.security.rsa.IRsaConfigurationService;

import java.lang.reflect.Method;

import javax.ejb.EJB;
import javax.enterprise.context.Dependent;
import javax.interceptor.Interceptors;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

@Dependent
public class UnisphereAccess
    extends IUnisphereAccess {

    /**
     * Injected by its mapped global JNDI name; it both reports and sets the SSC enablement flag.
     */
    @EJB(mappedName = "global/common-em/common-ejb/Authenticator")
    private IAuthenticationService authenticator;

    @EJB(mappedName = "global/common-em/common-ejb/RsaConfigurationService")
    private IRsaConfigurationService rsaService;

    @EJB(mappedName = "global/common-em/common-ejb/AdminService")
    private IAdminService adminService;

    /**
     * Class name passed as the first argument to every EMLogger call here.
     */
    private static final String clazz = UnisphereAccess.class.getName();

    /**
     * Returns the authenticator's SSC flag unchanged after logging it.
     */
    @Override
    @Interceptors ({ServiceabilityAuthorizationInterceptor.class})
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public boolean isSscAuthenticationEnabled()
        throws ServiceabilityException {
        // Check SSC authentication enablement status.
        String func = "isSscAuthenticationEnabled";
        EMLogger.security.info(clazz, func);
        try {
            boolean isEnabled = authenticator.isSscAuthenticationEnabled();
            EMLogger.security.info(clazz, func,
                "SSC authentication is " + (isEnabled ? "enabled" : "disabled"));

            return isEnabled;
        }
        catch (Throwable ex) {
            // Because Throwable is caught, errors as well as exceptions from the EJB reach callers
            // only as ServiceabilityException.
            String msg = "Failed to retrieve SSC authentication enablement status";
            EMLogger.security.error(clazz, func, msg, ex);
            throw new ServiceabilityException(msg, ex);
        }
    }

    /**
     * Sets the new SSC state first, and only when disabling does it then end existing SSC
     * sessions; if the setter throws, no sessions are touched.
     */
    @Override   @Interceptors ({ServiceabilityAuthorizationInterceptor.class})
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public void enableSscAuthentication(boolean isEnabled)
        throws ServiceabilityException {
        // Enable/disable SSC authentication.
        String func = "enableSscAuthentication";
        EMLogger.security.info(clazz, func);
        try {
            authenticator.enableSscAuthentication(isEnabled);
            EMLogger.security.info(clazz, func,
                "SSC authentication is " + (isEnabled ? "enabled" : "disabled"));

            // If request is to DISABLE SSC authentication, terminate
            // all currently logged on SSC users.

            if (!isEnabled) {
                // terminateAllSscUserLoginSessions absorbs its own failures, so the disable is
                // reported as done even if termination failed.
                terminateAllSscUserLoginSessions();
            }
        }
        catch (Throwable ex) {
            // The wording follows the requested state; isEnabled false gives "Failed to disable
            // SSC authentication".
            String msg =
                "Failed to " + (isEnabled ? "enable" : "disable") +
                " SSC authentication";
            EMLogger.security.error(clazz, func, msg, ex);
            throw new ServiceabilityException(msg, ex);
        }
    }

    @Override
    public boolean isRsaSecurIdMfaEnabled()
        throws ServiceabilityException {
        // Check RSA full MFA enablement status.
        String func = "isRsaSecurIdMfaEnabled";
        EMLogger.security.info(clazz, func);
        try {
            // The result comes straight from the RSA configuration service.
            boolean isEnabled = rsaService.isRsaSecurIdMfaEnabled();
            EMLogger.security.info(clazz, func,
                "RSA SecurId MFA is " + (isEnabled ? "enabled" : "disabled"));

            return isEnabled;
        }
        catch (Throwable ex) {
            String msg = "Failed to retrieve RSA SecurId MFA enablement status";
            EMLogger.security.error(clazz, func, msg, ex);
            throw new ServiceabilityException(msg, ex);
        }
    }

    @Override
    public boolean isUserInitiatedServerRebootAllowed()
        throws ServiceabilityException {
        // Check user-initiated REST API server rebooting permission status.
        String func = "isUserInitiatedServerRebootAllowed";
        EMLogger.security.info(clazz, func);
        try {
            // The permission is whatever adminService.isEmbedded returns; true is logged as
            // "allowed".
            boolean isAllowed = adminService.isEmbedded();
            EMLogger.security.info(clazz, func,
                "User-initiated server reboot is " + (isAllowed ? "allowed" : "disallowed"));

            return isAllowed;
        }
        catch (Throwable ex) {
            String msg = "Failed to retrieve user-initiated server reboot permission";
            EMLogger.security.error(clazz, func, msg, ex);
            throw new ServiceabilityException(msg, ex);
        }
    }

    /*
     * Terminates currently logged on SSC users.
     */
    private void terminateAllSscUserLoginSessions() {
        // Every failure here is logged and absorbed, never rethrown, so enableSscAuthentication
        // does not fail because of this step.
        String func = "terminateAllSscUserLoginSessions";
        EMLogger.security.info(clazz, func);
        String msg = "Failed to terminate SSC user login sessions";
        try {
            // Use reflection to invoke the authentication filter EJB
            InitialContext ctx = new InitialContext();
            // The lookup uses a global JNDI name and the call uses reflection, so this class needs
            // no compile-time reference to the filter's type; a missing binding raises
            // NameNotFoundException.
            Object ejb = ctx.lookup("global/smc/smc/AuthenticationFilterEJB!com.emc.em.restapi.authentication.AuthenticationFilterEJB");
            // getDeclaredMethod finds only a no-argument method declared directly on the object's
            // runtime class; NoSuchMethodException falls to the Throwable branch.
            Method method = ejb.getClass().getDeclaredMethod("terminateAllSscUserLoginSessions");
            // An exception thrown inside the target arrives wrapped in InvocationTargetException
            // and is logged below.
            method.invoke(ejb);
        }
        catch (NameNotFoundException ex) {
            // Log a warning and continue if ejb cannot be found
            EMLogger.security.warn(clazz, func, msg, ex);
        }
        catch (Throwable ex) {
            // Any other failure, including reflection errors, is logged at error level and then
            // dropped.
            EMLogger.security.error(clazz, func, msg, ex);
        }
    }
}
