/*
 * Guards each call on a bound bean by looking up an authorization service, asking it through
 * reflection whether the current user is an admin and whether the user is a security admin, and
 * then comparing both answers with the authValue level on the invoked method. ADMIN lets the call
 * through only for admins. ADMIN_SECURITY_ADMIN lets it through for either role. Any other level,
 * including the NONE default, is refused. Refusals and lookup or reflection failures are logged as
 * errors and rethrown, and every exit is logged at debug level.
 */
package com.selnenia.serviceability.lifecycle;

import com.emc.em.common.log.EMLogger;

import java.io.Serializable;
import java.lang.reflect.Method;

import javax.interceptor.AroundInvoke;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;
import javax.naming.InitialContext;

/**
 * This is an intercept class (aspects of programming) which is designed for role/priviledge of user.
 * It is based on @ServiceabilityAuthorizationInterceptorBinding annotation and ServiceabilityAuthorizationEnum values.
 * It preforms verification of user role/priviledge for security purpose.
 * It throws RuntimeException Exception when the verification fails.
 *
 */

@Interceptor
@ServiceabilityAuthorizationInterceptorBinding
public class ServiceabilityAuthorizationInterceptor implements Serializable {
    /**
     * JNDI name of the authorization rule service, looked up afresh on every intercepted call;
     * nothing is cached between calls.
     */
    private static final String AuthorizationRuleService_JNDI = "global/domain-symm"
            + "/domain-symm-ejb/AuthorizationRuleService!com.emc.em.domain.symmetrix.security.authorization.IAuthorizationRuleService";
    /**
     * Resolved with getDeclaredMethod, so each must be declared with no parameters by the
     * looked-up object's own class, not inherited.
     */
    private static final String IS_USER_ADMIN_FOR_LOCAL_SYMM_IN_V4_METHOD = "isUserAdminForLocalSymmInV4";
    private static final String IS_USER_SECURITY_ADMIN_FOR_LOCAL_SYMM_IN_V4_METHOD = "isUserSecurityAdminForLocalSymmInV4";

    @AroundInvoke
    public Object intercept(InvocationContext invCtx) throws Exception {
        try {
            InitialContext ctx = new InitialContext();
            Object authorizationRuleServiceEJB = ctx.lookup(AuthorizationRuleService_JNDI);
            Method isUserAdminMethod = authorizationRuleServiceEJB.getClass().getDeclaredMethod(IS_USER_ADMIN_FOR_LOCAL_SYMM_IN_V4_METHOD);
            Boolean isUserAdminForLocalSymmInV4 = (Boolean) isUserAdminMethod.invoke(authorizationRuleServiceEJB);
            Method isUserSecurityAdminMethod = authorizationRuleServiceEJB.getClass().getDeclaredMethod(IS_USER_SECURITY_ADMIN_FOR_LOCAL_SYMM_IN_V4_METHOD);
            Boolean isUserSecurityAdminForLocalSymmInV4 = (Boolean) isUserSecurityAdminMethod.invoke(authorizationRuleServiceEJB);

            // The level is read from the annotation on the invoked method itself, not from the
            // class the binding may also be placed on.
            ServiceabilityAuthorizationEnum authValue = invCtx.getMethod().getAnnotation(ServiceabilityAuthorizationInterceptorBinding.class)
                    .authValue();
            switch (authValue) {
                case ADMIN:
                    if(!isUserAdminForLocalSymmInV4) {
                        throw new RuntimeException("The user is not authorized.");
                    }
                    return invCtx.proceed();
                case ADMIN_SECURITY_ADMIN:
                    // Passes when the user holds at least one of the two roles; only when both
                    // answers are false is the call refused.
                    if(!isUserSecurityAdminForLocalSymmInV4 && !isUserAdminForLocalSymmInV4) {
                        throw new RuntimeException("The user is not authorized.");
                    }
                    return invCtx.proceed();
                default:
                    break;
            }
            // NONE, or any level without a case above, falls through to here, so such methods are
            // never allowed to proceed.
            throw new RuntimeException("The user is not authorized.");
        } catch (Exception e) {
            // Catches the refusals above as well as lookup and reflection failures, logs them with
            // the target class and method name, and rethrows the same exception.
            EMLogger.service.error(invCtx.getMethod().getDeclaringClass().getSimpleName(),
                    invCtx.getMethod().getName(), e.getMessage());
            throw e;

        } finally {
            // Runs after a successful proceed as well as after a rethrow.
            EMLogger.service.debug(invCtx.getMethod().getDeclaringClass().getSimpleName(),
                    invCtx.getMethod().getName(), " |Exit");
        }
    }
}
