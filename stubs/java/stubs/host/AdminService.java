/*
 * The property wins over the variable, and only false, in any case, turns embedded off.
 */
package stubs.host;

import com.emc.em.common.admin.IAdminService;

/**
 * Stand-in for the host's admin service. Whether the install is embedded is a setting of the
 * stand-in: the system property host.embedded, else the environment variable HOST_EMBEDDED
 * ("false" for a plain Linux install), default embedded.
 */
public class AdminService implements IAdminService {

    @Override
    public boolean isEmbedded() {
        return !"false".equalsIgnoreCase(System.getProperty("host.embedded", System.getenv("HOST_EMBEDDED")));
    }
}
