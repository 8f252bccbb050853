/*
 * Declares the operations for reading and changing VP settings on a named node: one setter per
 * setting, a combined setter, and a read that returns all values.
 */
package com.selnenia.serviceability.app.applications.vasa.vpconfiguration;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IVPconfiguration {
	public abstract VPconfigurationDTO getConfiguration (String nodename);
	/**
	 * Arguments follow the order of the fields returned by getConfiguration: file size, log level,
	 * files retained, max sessions, retain cert, symapi debug status.
	 */
	public abstract VPconfigurationDTO setConfiguration (String nodename, String fileSize, String logLevel, String retainValue, String maxValue, String trueFalse, String symapiStatus);
	public abstract VPconfigurationDTO setLogFileSize (String nodename, String fileSize);
	public abstract VPconfigurationDTO setLogLevel (String nodename, String logLevel);
	public abstract VPconfigurationDTO setFiles2RetainValue (String nodename, String value);
	public abstract VPconfigurationDTO setMaxSession (String nodename, String maxValue);
	public abstract VPconfigurationDTO retainCert (String nodename, String trueFalse);
	public abstract VPconfigurationDTO setSymapiDebugLog (String nodename, String trueFalse);
}
