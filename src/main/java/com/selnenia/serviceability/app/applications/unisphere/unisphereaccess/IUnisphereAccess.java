package com.selnenia.serviceability.app.applications.unisphere.unisphereaccess;

import com.selnenia.serviceability.app.ServiceabilityException;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

/**
 * Contract for reading and changing Unisphere login settings. UnisphereAccess, the implementation
 * here, wraps every failure in ServiceabilityException with the cause attached. In
 * UnisphereAccess, disabling SSC authentication also ends current SSC sessions. Only the two SSC
 * methods there require the ADMIN role; the RSA and reboot checks carry no authorization binding.
 */
@EmitInvokerBean
public abstract class IUnisphereAccess {
    
    /**
     * Determines whether the VMAX3 authentication login service supports SSC user authentication.
     *
     * @return <code>true</code> &mdash; The VMAX3 authentication service supports SSC user authentication.
     *         <code>false</code> &mdash; The VMAX3 authentication service does not support SSC user authentication.
     */
    public abstract boolean isSscAuthenticationEnabled()
        throws ServiceabilityException;
    
    /**
     * Enables/disables SSC user authentication through the VMAX3 authentication login service.
     *
     * @param isEnabled Indicates whether to enable SSC user authentication.
     *                  &mdash;&mdash;&mdash;&mdash;&mdash;&mdash;&mdash;&mdash;&mdash;&mdash;&mdash;&mdash;&mdash;&mdash;&mdash;
     *                  If <code>true</code>, the VMAX3 authentication service will support SSC user authentication.
     *                  If <code>false</code>, the VMAX3 authentication service will not support SSC user authentication.
     * 
     * @throws ServiceabilityException if error occurred.
     */
    public abstract void enableSscAuthentication(boolean isEnabled)
        throws ServiceabilityException;
    
    /**
     * Determines whether RSA full multi-factor authentication (MFA) is enabled or disabled for Unisphere for VMAX.
     *
     * @return <code>true</code> &mdash; RSA full MFA is enabled for Unisphere for VMAX.
     *         <code>false</code> &mdash; RSA full MFA is disabled for Unisphere for VMAX.
     */
    public abstract boolean isRsaSecurIdMfaEnabled()
        throws ServiceabilityException;

    /**
     * Determines whether user-initiated REST API server rebooting is allowed.
     *
     * @return <code>true</code> &mdash; user-initiated REST API server rebooting is allowed.
     *         <code>false</code> &mdash; user-initiated REST API server rebooting is not allowed.
     */
    public abstract boolean isUserInitiatedServerRebootAllowed()
        throws ServiceabilityException;
}
