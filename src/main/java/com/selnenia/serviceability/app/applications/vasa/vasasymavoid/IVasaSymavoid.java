/*
 * Declares the symavoid operations for a named product: list the avoid entries, list discovered
 * remote arrays, and add or delete entries, each reported through a VasaSymavoidDTO.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasymavoid;

import java.util.List;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IVasaSymavoid {

    public abstract VasaSymavoidDTO symavoidList(String product);

    public abstract VasaSymavoidDTO symmList(String product);

    public abstract VasaSymavoidDTO addsymavoid(String product, List<String> sym);

    public abstract VasaSymavoidDTO deletesymavoid(String product, List<String> sym);

}
