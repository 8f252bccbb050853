/*
 * Carries one trust-certificate operation between layers. It holds the outcome flag and texts, the
 * list of trust certificates, a certificate to revoke, and a certificate offered for download
 * along with its filename and bytes. Each accessor reads or writes one field directly, with no
 * validation or copying, and the fields are independent of each other. toString joins all fields
 * for logging.
 */
package com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO;

import java.util.Arrays;
import java.util.List;

public class TrustCertificateDTO {
    private boolean success;
    private String message;
    private String errMessage;
    /**
     * Stored as given; null means no list was set, while an empty list is a distinct case that
     * callers must handle themselves.
     */
    private List<CertificateDTO> trustCertificateDTOCollection;
    private String certToRevoke;
    /**
     * Download fields: this text, the filename and the byte array are each set separately, and
     * nothing keeps them in step.
     */
    private String certificateToDownload;
    private String trustCertFilenameForDownload;
    private byte[] trustCertByteArray;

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

    public List<CertificateDTO> getTrustCertificateDTOCollection() {
        return trustCertificateDTOCollection;
    }

    public void setTrustCertificateDTOCollection(List<CertificateDTO> trustCertificateDTOCollection) {
        this.trustCertificateDTOCollection = trustCertificateDTOCollection;
    }

    public String getCertToRevoke() {
        return certToRevoke;
    }

    public void setCertToRevoke(String certToRevoke) {
        this.certToRevoke = certToRevoke;
    }

    public String getCertificateToDownload() {
        return certificateToDownload;
    }

    public void setCertificateToDownload(String certificateToDownload) {
        this.certificateToDownload = certificateToDownload;
    }

    public String getTrustCertFilenameForDownload() {
        return trustCertFilenameForDownload;
    }

    public void setTrustCertFilenameForDownload(String trustCertFilenameForDownload) {
        this.trustCertFilenameForDownload = trustCertFilenameForDownload;
    }

    public byte[] getTrustCertByteArray() {
        return trustCertByteArray;
    }

    public void setTrustCertByteArray(byte[] trustCertByteArray) {
        this.trustCertByteArray = trustCertByteArray;
    }

    @Override
    public String toString() {
        // The byte array is printed element by element through Arrays.toString; list entries rely
        // on CertificateDTO's toString.
        return "TrustCertificateDTO{" + "success=" + success + ", message='" + message + '\'' + ", errMessage='"
                + errMessage + '\'' + ", trustCertificateDTOCollection=" + trustCertificateDTOCollection
                + ", certToRevoke='" + certToRevoke + '\'' + ", certificateToDownload='" + certificateToDownload
                + '\'' + ", trustCertFilenameForDownload='" + trustCertFilenameForDownload + '\''
                + ", trustCertByteArray=" + Arrays.toString(trustCertByteArray) + '}';
    }
}
