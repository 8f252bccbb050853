/*
 * Declares the single operation that returns SE-TOOLS node details as a ToolsSystemDTO.
 */
package com.selnenia.serviceability.app.applications.setools.setoolssystem;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IToolsSystem {

    public abstract ToolsSystemDTO getSystemDetails();
    
}
