package com.selnenia.serviceability.app.common.unisphererestart;

import com.selnenia.serviceability.app.ServiceabilityException;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

/**
 * This interface provides methods to restart unisphere.
 */
@EmitInvokerBean
public abstract class IUnisphereRestart {

    /**
     * This method will restart unisphere.
     *
     * @throws ServiceabilityException
     */
    public abstract void restartUnisphere() throws ServiceabilityException;
}
