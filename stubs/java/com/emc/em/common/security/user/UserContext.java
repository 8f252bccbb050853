/*
 * Each thread gets its own context, which starts with a null user.
 */
package com.emc.em.common.security.user;

/**
 * Stand-in for the host product's user context: holds the user signed in for the current thread.
 * The start (the server's part) signs the user in with setUser.
 */
public class UserContext {

    private static final ThreadLocal<UserContext> CURRENT = ThreadLocal.withInitial(UserContext::new);

    private IUser user;

    public static UserContext getUserContext() {
        return CURRENT.get();
    }

    public IUser getUser() {
        return user;
    }

    public void setUser(IUser user) {
        this.user = user;
    }
}
