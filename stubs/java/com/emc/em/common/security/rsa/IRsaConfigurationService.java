/*
 * A single MFA query.
 */
package com.emc.em.common.security.rsa;

/**
 * Stand-in for the host product's RSA configuration service contract (the part this module calls).
 */
public interface IRsaConfigurationService {
    boolean isRsaSecurIdMfaEnabled();
}
