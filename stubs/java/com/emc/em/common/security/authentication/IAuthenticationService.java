/*
 * Reads and toggles SSC authentication.
 */
package com.emc.em.common.security.authentication;

/**
 * Stand-in for the host product's authenticator contract (the part this module calls).
 */
public interface IAuthenticationService {
    boolean isSscAuthenticationEnabled();

    void enableSscAuthentication(boolean isEnabled);
}
