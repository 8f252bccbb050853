/*
 * One entry call with a two-value state.
 */
package com.emc.em.common.security.auditlog;

import com.emc.em.common.security.user.IUser;

/**
 * Stand-in for the host product's audit log contract (the part this module calls).
 */
public interface IAuditLogService {

    enum State { Succeeded, Failed }

    void newGeneralLogEntry(IUser user, String target, String source, State state, String message);
}
