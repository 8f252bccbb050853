/*
 * Declares the abstract contract for taking the VP application offline or online on a named node.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem.vprestart;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IVPRestart {
    public abstract VPRestartDTO vpOffline(String nodeName);
    public abstract VPRestartDTO vpOnline(String nodeName);
}
