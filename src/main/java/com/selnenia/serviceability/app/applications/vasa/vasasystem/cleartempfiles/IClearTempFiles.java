/*
 * Abstract contract that takes a node name and returns a temp-file cleanup result DTO.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem.cleartempfiles;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
abstract public class IClearTempFiles {
    abstract public ClearTempFilesDTO clearTempFiles(String nodename);
}
