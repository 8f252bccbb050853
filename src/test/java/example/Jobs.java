/*
 * Shared by the job tests: call boots one Weld container on first use and forwards to Start, while
 * state, write, node and pcliLog work on files under the folder named by APPLIANCE_STATE.
 */
package example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.naming.InitialContext;

import org.jboss.weld.environment.se.WeldContainer;

/**
 * Test support: calls a bean through the start (one Weld container per test run) and writes the
 * appliance state the launcher reads.
 */
public final class Jobs {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static WeldContainer weld;

    private Jobs() {
    }

    /**
     * Synchronized, so parallel callers cannot boot two containers.
     */
    private static synchronized WeldContainer weld() {
        if (weld == null) {
            weld = Start.boot();
        }
        return weld;
    }

    public static Object call(String roles, String bean, String method, String... args) throws Exception {
        return Start.call(weld(), roles, bean, method, args);
    }

    /** A host service bound in the start's JNDI. */
    public static Object lookup(String name) throws Exception {
        // Called only so the container, and with it the JNDI bindings, exists before the lookup.
        weld();
        return new InitialContext().lookup(name);
    }

    /** The default appliance state, to change and then write. */
    public static ObjectNode state() throws Exception {
        // Read afresh on every call, so callers never share a tree.
        return (ObjectNode) JSON.readTree(Path.of("stubs/appliance/default-state.json").toFile());
    }

    /** Writes the state and waits until the node listeners follow it. */
    public static void write(ObjectNode state) throws Exception {
        Files.writeString(stateDir().resolve("state.json"), state.toString());
        // A fixed 400 ms pause; nothing checks that the listeners have caught up.
        Thread.sleep(400);
    }

    public static Path stateDir() {
        // Throws NullPointerException when APPLIANCE_STATE is unset.
        return Path.of(System.getenv("APPLIANCE_STATE"));
    }

    /** A path inside a node's own root. */
    public static Path node(String addr, String path) throws Exception {
        Path p = stateDir().resolve("nodes").resolve(addr).resolve(path);
        // Parents are created so callers can write the path at once.
        Files.createDirectories(p.getParent());
        return p;
    }

    public static String pcliLog() throws Exception {
        Path log = stateDir().resolve("pcli.log");
        // Empty until pcli has written anything.
        return Files.exists(log) ? Files.readString(log) : "";
    }
}
