/*
 * Abstract contract for reading the identifier, either with fallback across hosts or from one
 * given address.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem.vasasymacl;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
abstract public class IVASASymacl {
    abstract public String getVASASymaclDetails();
    abstract public String getVasaProviderSymacl(String vasaIP);
}
