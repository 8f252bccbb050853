/*
 * getEntries returns the live list, and each entry joins user, source, state and message but drops
 * target.
 */
package stubs.host;

import com.emc.em.common.security.auditlog.IAuditLogService;
import com.emc.em.common.security.user.IUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Stand-in for the host's audit log: keeps each entry for the run and logs it.
 */
public class AuditLogService implements IAuditLogService {

    private static final Logger LOG = Logger.getLogger(AuditLogService.class.getName());
    private final List<String> entries = new CopyOnWriteArrayList<>();

    @Override
    public void newGeneralLogEntry(IUser user, String target, String source, State state, String message) {
        String entry = user + " | " + source + " | " + state + " | " + message;
        entries.add(entry);
        LOG.info("AUDIT " + entry);
    }

    public List<String> getEntries() {
        return entries;
    }
}
