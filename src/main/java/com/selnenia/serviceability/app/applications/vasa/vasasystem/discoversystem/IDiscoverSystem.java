/*
 * Abstract contract that takes a node name and returns a system discovery result DTO.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem.discoversystem;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
abstract public class IDiscoverSystem {
    abstract public DiscoverSystemDTO discoverSystem(String nodeName);
}
