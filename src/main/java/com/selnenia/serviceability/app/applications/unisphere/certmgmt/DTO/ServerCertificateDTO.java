/*
 * Carries the state of one server-certificate operation between layers as plain mutable bean
 * properties. It holds an outcome (a success flag plus message and error text), the inputs for
 * building a certificate or signing request (distinguished name, subject alternate names, and the
 * CSR-or-self-signed choice), the CA certificates and reply to import, and the generated outputs
 * ready for download as text, filenames and raw bytes. No field is checked or derived from
 * another, and every accessor reads or writes one field directly. Callers therefore decide which
 * subset to fill for a given request. toString joins every field, arrays included, into one line
 * for logging.
 */
package com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO;

import java.util.Arrays;

public class ServerCertificateDTO {

    // Generic response fields
    private boolean success;
    /**
     * Informational text for the outcome; errMessage carries failure text separately, and nothing
     * here keeps the two texts or the success flag consistent.
     */
    private String message;
    private String errMessage;

    // CA root cert
    private String encodedRootCACert;
    // Intermediate CA cert
    private String encodedIntermediateCACert;
    // CA Reply cert
    private String encodedCAReply;
    /**
     * Subject fields for a new certificate or signing request; the setter stores the caller's
     * object itself, so later changes made through that object show here.
     */
    private DistinguishedNameDTO distinguishedNameDTO;
    /**
     * Two separate holders for a CSR offered for download; neither setter touches the other, so a
     * reader must use the one the writer filled.
     */
    private String csrForDownload;
    private String csrFile2Download;
    // Whether a self-signed cert or a CSR is wanted
    private CSRorSelfSigned cSRorSelfSigned;
    /**
     * Kept as a single unparsed string; how several names are separated is decided by the code
     * that fills and reads it.
     */
    private String subjectAlternateNames;

    /**
     * Signing-request text; nothing here links it to csrForDownload or csrBYteArray, which are
     * each filled independently.
     */
    private String certificateSigningRequest;
    private String csrFilenameForDownload;
    /**
     * Raw CSR bytes, paired with csrFilenameForDownload for a file download.
     */
    private byte[] csrBYteArray;

    private CertificateDTO serverCertificate;
    private CertificateDTO[] serverCertificateChain;
    /**
     * Filename and bytes of the chain archive, meant to be sent together as one download.
     */
    private String certificateChainFilenameForDownload;
    private byte[] certificateChainArchiveByteArray;

    /**
     * False until setSuccess is called, because a boolean field defaults to false.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public String getEncodedRootCACert() {
        return encodedRootCACert;
    }

    public void setEncodedRootCACert(String encodedRootCACert) {
        this.encodedRootCACert = encodedRootCACert;
    }

    public String getEncodedIntermediateCACert() {
        return encodedIntermediateCACert;
    }

    public void setEncodedIntermediateCACert(String encodedIntermediateCACert) {
        this.encodedIntermediateCACert = encodedIntermediateCACert;
    }

    public String getEncodedCAReply() {
        return encodedCAReply;
    }

    public void setEncodedCAReply(String encodedCAReply) {
        this.encodedCAReply = encodedCAReply;
    }

    public DistinguishedNameDTO getDistinguishedNameDTO() {
        return distinguishedNameDTO;
    }

    public void setDistinguishedNameDTO(DistinguishedNameDTO distinguishedNameDTO) {
        this.distinguishedNameDTO = distinguishedNameDTO;
    }

    public String getCsrForDownload() {
        return csrForDownload;
    }

    public void setCsrForDownload(String csrForDownload) {
        this.csrForDownload = csrForDownload;
    }

    public String getCsrFile2Download() {
        return csrFile2Download;
    }

    public void setCsrFile2Download(String csrFile2Download) {
        this.csrFile2Download = csrFile2Download;
    }

    /**
     * The accessor names keep the field's lowercase leading c, so JavaBeans introspection sees the
     * property as cSRorSelfSigned.
     */
    public CSRorSelfSigned getcSRorSelfSigned() {
        return cSRorSelfSigned;
    }

    public void setcSRorSelfSigned(CSRorSelfSigned cSRorSelfSigned) {
        this.cSRorSelfSigned = cSRorSelfSigned;
    }

    public String getSubjectAlternateNames() {
        return subjectAlternateNames;
    }

    public void setSubjectAlternateNames(String subjectAlternateNames) {
        this.subjectAlternateNames = subjectAlternateNames;
    }

    public String getCertificateSigningRequest() {
        return certificateSigningRequest;
    }

    public void setCertificateSigningRequest(String certificateSigningRequest) {
        this.certificateSigningRequest = certificateSigningRequest;
    }

    public String getCsrFilenameForDownload() {
        return csrFilenameForDownload;
    }

    public void setCsrFilenameForDownload(String csrFilenameForDownload) {
        this.csrFilenameForDownload = csrFilenameForDownload;
    }

    /**
     * Returns the stored array itself rather than a copy, so writes through it change this DTO.
     */
    public byte[] getCsrBYteArray() {
        return csrBYteArray;
    }

    public void setCsrBYteArray(byte[] csrBYteArray) {
        this.csrBYteArray = csrBYteArray;
    }

    public CertificateDTO getServerCertificate() {
        return serverCertificate;
    }

    public void setServerCertificate(CertificateDTO serverCertificate) {
        this.serverCertificate = serverCertificate;
    }

    public CertificateDTO[] getServerCertificateChain() {
        return serverCertificateChain;
    }

    /**
     * Stores the caller's array as given; a null chain stays null, and toString prints it as null.
     */
    public void setServerCertificateChain(CertificateDTO[] serverCertificateChain) {
        this.serverCertificateChain = serverCertificateChain;
    }

    public String getCertificateChainFilenameForDownload() {
        return certificateChainFilenameForDownload;
    }

    public void setCertificateChainFilenameForDownload(String certificateChainFilenameForDownload) {
        this.certificateChainFilenameForDownload = certificateChainFilenameForDownload;
    }

    public byte[] getCertificateChainArchiveByteArray() {
        return certificateChainArchiveByteArray;
    }

    public void setCertificateChainArchiveByteArray(byte[] certificateChainArchiveByteArray) {
        this.certificateChainArchiveByteArray = certificateChainArchiveByteArray;
    }

    /**
     * Joins fields in declaration order; Arrays.toString prints byte arrays element by element, so
     * a filled archive or CSR makes a very long line, and encoded certificates appear in full.
     */
    @Override
    public String toString() {
        return "ServerCertificateDTO{" + "success=" + success + ", message='" + message + '\'' + ", errMessage='"
                + errMessage + '\'' + ", encodedRootCACert='" + encodedRootCACert + '\''
                + ", encodedIntermediateCACert='" + encodedIntermediateCACert + '\'' + ", encodedCAReply='"
                + encodedCAReply + '\'' + ", distinguishedNameDTO=" + distinguishedNameDTO + ", csrForDownload='"
                + csrForDownload + '\'' + ", csrFile2Download='" + csrFile2Download + '\'' + ", cSRorSelfSigned="
                + cSRorSelfSigned + ", subjectAlternateNames='" + subjectAlternateNames + '\''
                + ", certificateSigningRequest='" + certificateSigningRequest + '\'' + ", csrFilenameForDownload='"
                + csrFilenameForDownload + '\'' + ", csrBYteArray=" + Arrays.toString(csrBYteArray)
                + ", serverCertificate=" + serverCertificate + ", serverCertificateChain="
                + Arrays.toString(serverCertificateChain) + ", certificateChainFilenameForDownload='"
                + certificateChainFilenameForDownload + '\'' + ", certificateChainArchiveByteArray="
                + Arrays.toString(certificateChainArchiveByteArray) + '}';
    }
}
