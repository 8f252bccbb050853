package stubs.host;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the application server's JNDI: a context that only looks up the names this module
 * uses, bound to the plain host stand-ins of this package and to a JDK scheduled executor.
 * Select it with the system property java.naming.factory.initial.
 */
public class HostContextFactory implements InitialContextFactory {

    public static final Map<String, Object> BINDINGS = new ConcurrentHashMap<>();

    static {
        BINDINGS.put("global/domain-symm/domain-symm-ejb/AuthorizationRuleService!"
                + "com.emc.em.domain.symmetrix.security.authorization.IAuthorizationRuleService",
                new AuthorizationRuleService());
        BINDINGS.put("global/common-em/common-ejb/AdminService", new AdminService());
        BINDINGS.put("global/common-em/common-ejb/AuditLogService", new AuditLogService());
        BINDINGS.put("global/common-em/common-ejb/Authenticator", new Authenticator());
        BINDINGS.put("global/common-em/common-ejb/RsaConfigurationService", new RsaConfigurationService());
        BINDINGS.put("global/smc/smc/AuthenticationFilterEJB!com.emc.em.restapi.authentication.AuthenticationFilterEJB",
                new AuthenticationFilterEJB());
        BINDINGS.put("java:jboss/ee/concurrency/scheduler/default", Executors.newScheduledThreadPool(1));
    }

    public static ScheduledExecutorService scheduler() {
        return (ScheduledExecutorService) BINDINGS.get("java:jboss/ee/concurrency/scheduler/default");
    }

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) {
        // The environment table is ignored here, so provider settings passed to the InitialContext
        // change nothing, unlike a server context factory.
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("close")) {
                        return null;
                    }
                    // Only lookup with a String name works; lookup with a Name object, list, bind
                    // and every other method throw OperationNotSupportedException, unlike a
                    // server's JNDI context.
                    if (!method.getName().equals("lookup") || !(args[0] instanceof String)) {
                        throw new OperationNotSupportedException(method.getName());
                    }
                    Object bound = BINDINGS.get(args[0]);
                    if (bound == null) {
                        throw new NameNotFoundException((String) args[0]);
                    }
                    return bound;
                });
    }
}
