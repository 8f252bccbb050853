package stubs.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Stand-in for the host's authentication filter: records and logs which login sessions it was
 * asked to end.
 */
public class AuthenticationFilterEJB {

    private static final Logger LOG = Logger.getLogger(AuthenticationFilterEJB.class.getName());
    private final List<String> ended = new CopyOnWriteArrayList<>();

    public void terminateAllSscUserLoginSessions() {
        ended.add("SSC");
        LOG.info("Ended all SSC user login sessions");
    }

    public void terminateAllUserLoginSessionsBeforeSmasReboot() {
        ended.add("ALL");
        LOG.info("Ended all user login sessions before the server reboot");
    }

    public List<String> getEnded() {
        return ended;
    }
}
