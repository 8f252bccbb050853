/*
 * Declares the single operation that returns symacl details as text, with a hydration invoker
 * emitted for it.
 */
package com.selnenia.serviceability.app.applications.unisphere.unispheresystem.unispheresymacl;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
/** Create a hydration invoker for this */
public abstract class IUnisphereSymacl {

    public abstract String getUnisphereSymaclDetails();
}
