/*
 * Declares four operations keyed by a product string: symmList, symavoidList, and adding or
 * deleting a list of symavoid entries, each returning a SEMGMTSymavoidDTO.
 */
package com.selnenia.serviceability.app.applications.semgmt.sesettings.semgmtsymavoid;

import java.util.List;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class ISEMGMTSymavoid {

	public abstract SEMGMTSymavoidDTO symmList(String param);  
	public abstract SEMGMTSymavoidDTO symavoidList(String param);
	public abstract SEMGMTSymavoidDTO addsymavoid(String product, List<String> symavoidList);
	public abstract SEMGMTSymavoidDTO deletesymavoid(String product, List<String> symavoidList);

}
