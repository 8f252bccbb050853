package stubs.host;

import com.emc.em.common.security.rsa.IRsaConfigurationService;

/**
 * Stand-in for the host's RSA configuration service. The MFA flag is a setting of the stand-in:
 * the environment variable HOST_RSA_MFA ("true" to enable), default disabled.
 */
public class RsaConfigurationService implements IRsaConfigurationService {

    @Override
    public boolean isRsaSecurIdMfaEnabled() {
        return "true".equalsIgnoreCase(System.getenv("HOST_RSA_MFA"));
    }
}
