package stubs.host;

import com.emc.em.common.security.authentication.IAuthenticationService;

import java.util.logging.Logger;

/**
 * Stand-in for the host's authenticator: keeps the SSC authentication flag for the run, starting
 * disabled.
 */
public class Authenticator implements IAuthenticationService {

    private static final Logger LOG = Logger.getLogger(Authenticator.class.getName());
    private volatile boolean sscEnabled;

    @Override
    public boolean isSscAuthenticationEnabled() {
        return sscEnabled;
    }

    @Override
    public void enableSscAuthentication(boolean isEnabled) {
        sscEnabled = isEnabled;
        LOG.info("SSC authentication set to " + isEnabled);
    }
}
