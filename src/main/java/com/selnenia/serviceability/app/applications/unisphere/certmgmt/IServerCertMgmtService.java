/*
 * Declares the certificate operations: importing root, intermediate and CA-reply certificates, and
 * either replacing the server certificate with a self-signed one or creating a CSR from a subject
 * and key algorithm. It also covers listing the server chain and trusted certificates, revoking by
 * serial number, handling smart card trust certificates, reporting the OS platform, and a restart
 * through restartUnisphere. Failures surface as the unchecked ServerCertMgmtException.
 */
package com.selnenia.serviceability.app.applications.unisphere.certmgmt;

import com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO.CertificateDTO;

import java.util.List;

import org.infra.tee.hydration.annotations.EmitInvokerBean;

@EmitInvokerBean
public abstract class IServerCertMgmtService {

    public abstract void importRootCaCertificate(final String certificateBytes) throws ServerCertMgmtException;

    public abstract void importIntermediateCaCertificate(final String certificateBytes) throws ServerCertMgmtException;

    public abstract void importCaReplyToCsr(final String certificateBytes) throws ServerCertMgmtException;

    public abstract void replaceServerCertWithSelfSigned(final String subject, final String keyAlgo) throws ServerCertMgmtException;

    public abstract String createCsr(final String subject, final String keyAlgo) throws ServerCertMgmtException;

    public abstract List<CertificateDTO> getServerCertificateChain() throws ServerCertMgmtException;

    public abstract List<CertificateDTO> getTrustedServerCertificates() throws ServerCertMgmtException;

    public abstract void revokeTrustedCertificate(final String serialNumber) throws ServerCertMgmtException;

    public abstract List<CertificateDTO> getSmartCardTrustedCertificates() throws ServerCertMgmtException;

    public abstract void importSmartCardTrustedCertificates(final String certificateBytes) throws ServerCertMgmtException;

    /**
     * The only operation declared without ServerCertMgmtException.
     */
    public abstract String getOSPlatform();

    public abstract void restartUnisphere() throws ServerCertMgmtException;
}
