/*
 * Declares the certificate operations for a management node, each returning a SECertificateDTO.
 * These cover importing a key, certificate or trust certificate from supplied content, and
 * updating, listing, generating self-signed, deleting, cleaning up and restarting. It also
 * declares a lookup of the node's address and a raw byte write to a named file.
 */
package com.selnenia.serviceability.app.applications.semgmt.secertificates;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class ISECertificate {
	
	public abstract SECertificateDTO importKey(String keyFilename, String certificate, String node);
	public abstract SECertificateDTO importCert(String certFilename, String certificate, String node);
	public abstract SECertificateDTO importTrust(String trustCertFilename, String  certificate, String node);

	public abstract SECertificateDTO update(String keyFilename, String certFilename, String trustCertFilename, String node);
    public abstract SECertificateDTO list(String node);
    public abstract SECertificateDTO genSelfSignCertificate(String node);
    public abstract SECertificateDTO delCertificate(String certificate, String node);
    public abstract SECertificateDTO cleanup(String node);
    public abstract SECertificateDTO restart(String node);
    public abstract String getIP() throws Exception;
    public abstract SECertificateDTO writeToFile(String fileName, byte[] zippedData);
}
