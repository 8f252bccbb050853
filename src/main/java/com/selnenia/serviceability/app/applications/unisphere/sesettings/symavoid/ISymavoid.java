/*
 * Abstract contract for listing systems and for reading, adding and deleting symavoid entries per
 * product. Add and delete each come as a void version and as a DTO-returning version that takes an
 * isRestAPICall flag.
 */
package com.selnenia.serviceability.app.applications.unisphere.sesettings.symavoid;

import java.util.List;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class ISymavoid {

	public abstract SymavoidDTO symmList(String product);

	public abstract SymavoidDTO symavoidList(String product);

	public abstract void addsymavoid(String product, List<String> symavoidList);

	public abstract void deletesymavoid(String product, List<String> symavoidList);

	public abstract SymavoidDTO addSymavoidSystem(String product, List<String> symavoidList, boolean isRestAPICall);

	public abstract SymavoidDTO deleteSymavoidSystem(String product, List<String> symavoidList, boolean isRestAPICall);
}
