/*
 * Boots a Weld SE container whose @EJB and @Resource injection points are filled by JNDI lookups
 * through HostContextFactory, then invokes one bean method named on the command line. main reads
 * an optional --user option. boot installs the JNDI factory before Weld starts. call then signs
 * the user in, opens a request context, finds the bean type and method by name, converts each
 * argument from JSON to the method's generic parameter type and invokes it. Beans print to
 * standard error, and only the result goes to the saved standard output as indented JSON; the host
 * scheduler is drained and the container shut down before the process exits.
 */
package example;

import com.emc.em.common.security.user.UserContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.enterprise.context.control.RequestContextController;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.jboss.weld.injection.spi.EjbInjectionServices;
import org.jboss.weld.injection.spi.ResourceInjectionServices;
import org.jboss.weld.injection.spi.ResourceReference;
import org.jboss.weld.injection.spi.ResourceReferenceFactory;

import stubs.host.HostContextFactory;
import stubs.host.SignedInUser;

/**
 * The server's part, in short: boots Weld SE with @EJB and @Resource served through JNDI, signs in
 * a user, and calls one bean method through its abstract class inside a request context.
 *
 * Usage: Start [--user admin|secadmin|admin,secadmin|none] BEAN METHOD [JSON-ARG...]
 * BEAN is the abstract class's simple name, for example INtpConfig. A String argument may be given
 * without JSON quotes.
 */
public class Start {

    /**
     * Shared by argument parsing and result printing; INDENT_OUTPUT makes the printed result span
     * several lines.
     */
    private static final ObjectMapper JSON = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);

    public static WeldContainer boot() {
        // Set before Weld initializes so that every InitialContext created later, including the
        // ones in lookup, is built by HostContextFactory.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, HostContextFactory.class.getName());
        // The two services replace Weld's handling of @EJB and @Resource, so each injection point
        // becomes a JNDI lookup made when Weld asks for the instance.
        return new Weld().addServices(new JndiEjbInjection(), new JndiResourceInjection()).initialize();
    }

    /** Calls BEAN.METHOD as the user with the given roles (comma separated, "none" for none). */
    public static Object call(WeldContainer weld, String roles, String bean, String method, String... args)
            throws Exception {
        // "admin,secadmin" gives the set {admin, secadmin}; "none" gives the single role "none",
        // so a user is still signed in but holds none of the other roles.
        Set<String> roleSet = new HashSet<>(Arrays.asList(roles.split(",")));
        // The user name is derived from the roles text, e.g. "user-admin", and is set before the
        // request context opens so the whole call runs as this user.
        UserContext.getUserContext().setUser(new SignedInUser("user-" + roles, roleSet));
        RequestContextController request = weld.select(RequestContextController.class).get();
        // Request-scoped beans need an active request context; the finally block deactivates it
        // even when the bean or method lookup throws.
        request.activate();
        try {
            Class<?> type = beanType(weld, bean);
            Object target = weld.select(type).get();
            // Takes the first public method with that name and argument count, so overloads of
            // equal arity are not told apart and getMethods gives no defined order.
            Method m = Arrays.stream(type.getMethods()).filter(x -> x.getName().equals(method)
                    && x.getParameterCount() == args.length).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("No method " + bean + "." + method
                            + " with " + args.length + " arguments"));
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                // Parsing against the generic parameter type lets a List<String> parameter take a
                // JSON array such as ["a","b"]; jsonText first quotes bare text meant for String
                // parameters.
                values[i] = JSON.readValue(jsonText(args[i], m.getParameterTypes()[i]),
                        JSON.constructType(m.getGenericParameterTypes()[i]));
            }
            return m.invoke(target, values);
        } catch (InvocationTargetException e) {
            // Unwraps the bean's own exception so main prints its message rather than the
            // reflective wrapper's; a thrown Error stays wrapped.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        } finally {
            request.deactivate();
        }
    }

    /**
     * For a String parameter, text that already parses as a JSON string, such as "abc" with its
     * quotes, is passed through. Anything else, e.g. abc or 42, becomes a JSON string literal
     * ("abc", "42"). Other parameter types get the text unchanged.
     */
    private static String jsonText(String arg, Class<?> type) {
        if (type == String.class) {
            try {
                if (JSON.readTree(arg).isTextual()) {
                    return arg;
                }
            } catch (Exception notJson) {
                // a plain string
            }
            return JSON.valueToTree(arg).toString();
        }
        return arg;
    }

    /**
     * Scans every bean's types for a class whose simple name matches, so an abstract class a bean
     * extends is found by its short name; if two types share that name, the first one met wins.
     */
    private static Class<?> beanType(WeldContainer weld, String name) {
        for (Bean<?> bean : weld.getBeanManager().getBeans(Object.class, Any.Literal.INSTANCE)) {
            for (java.lang.reflect.Type t : bean.getTypes()) {
                if (t instanceof Class && ((Class<?>) t).getSimpleName().equals(name)) {
                    return (Class<?>) t;
                }
            }
        }
        throw new IllegalArgumentException("No bean of type " + name);
    }

    public static void main(String[] argv) throws Exception {
        List<String> args = Arrays.asList(argv);
        String roles = "admin";
        // A lone --user is not consumed; with nothing after it, the size check below prints the
        // usage.
        if (args.size() > 1 && args.get(0).equals("--user")) {
            roles = args.get(1);
            args = args.subList(2, args.size());
        }
        if (args.size() < 2) {
            System.err.println("Usage: Start [--user admin|secadmin|none] BEAN METHOD [JSON-ARG...]");
            System.exit(2);
        }
        int exit = 0;
        // The beans print to standard output; only the result goes there.
        PrintStream out = System.out;
        // Swapped before boot so that whatever is printed while the container starts also goes to
        // standard error.
        System.setOut(System.err);
        WeldContainer weld = boot();
        try {
            Object result = call(weld, roles, args.get(0), args.get(1),
                    args.subList(2, args.size()).toArray(new String[0]));
            // Only this line and the ERROR line below write to the saved standard output, so a
            // caller can parse it as the call's result.
            out.println(JSON.writeValueAsString(JSON.valueToTree(result)));
        } catch (Exception e) {
            // Any failure, including an unknown bean or method reported by call, prints one ERROR
            // line and makes the exit status 1.
            out.println("ERROR: " + e.getMessage());
            exit = 1;
        } finally {
            // Tasks the beans scheduled (a delayed restart) still run before the server stops.
            HostContextFactory.scheduler().shutdown();
            // Waits at most 60 seconds; tasks still running after that are cut off by the
            // weld.shutdown and System.exit that follow.
            HostContextFactory.scheduler().awaitTermination(60, TimeUnit.SECONDS);
            weld.shutdown();
        }
        System.exit(exit);
    }

    /**
     * Each call builds a new InitialContext from the factory set in boot; failures become
     * unchecked because getInstance declares no checked exception.
     */
    static Object lookup(String name) {
        try {
            return new InitialContext().lookup(name);
        } catch (Exception e) {
            throw new IllegalStateException("JNDI lookup of " + name + " failed", e);
        }
    }

    /**
     * The lookup happens in getInstance, each time Weld asks for an instance, not when the
     * injection point is registered; release has nothing to free.
     */
    static ResourceReferenceFactory<Object> reference(String name) {
        return () -> new ResourceReference<Object>() {
            @Override
            public Object getInstance() {
                return lookup(name);
            }

            @Override
            public void release() {
            }
        };
    }

    /** Fills @EJB(mappedName=...) from JNDI. */
    static class JndiEjbInjection implements EjbInjectionServices {
        @Override
        public ResourceReferenceFactory<Object> registerEjbInjectionPoint(InjectionPoint ip) {
            // Only the mappedName attribute of @EJB is used as the JNDI name.
            return reference(ip.getAnnotated().getAnnotation(EJB.class).mappedName());
        }

        @Override
        public void cleanup() {
        }
    }

    /** Fills @Resource(lookup=...) from JNDI. */
    static class JndiResourceInjection implements ResourceInjectionServices {
        @Override
        public ResourceReferenceFactory<Object> registerResourceInjectionPoint(InjectionPoint ip) {
            // Only the lookup attribute of @Resource is used as the JNDI name.
            return reference(ip.getAnnotated().getAnnotation(Resource.class).lookup());
        }

        @Override
        public ResourceReferenceFactory<Object> registerResourceInjectionPoint(String jndiName, String mappedName) {
            // A non-empty mappedName wins over jndiName, e.g. the pair (java:comp/x,
            // java:global/y) is looked up as java:global/y.
            return reference(mappedName != null && !mappedName.isEmpty() ? mappedName : jndiName);
        }

        @Override
        public void cleanup() {
        }
    }
}
