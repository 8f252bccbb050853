package com.selnenia.serviceability.app.common.sesettings;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

/**
 * Config hardening to fetch or set config values
 */
@EmitInvokerBean
public abstract class ISEsettings {

    public abstract SEsettingsDTO getValues(final SEsettingsDTO seSettings); // Retrieves the configuration values.

    /**
     * Takes and returns the same SEsettingsDTO shape as getValues, so per-setting results come
     * back in its configuration list.
     */
    public abstract SEsettingsDTO setValues(final SEsettingsDTO configValues); // Edits the selected configuration values.
}
