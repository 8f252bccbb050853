/*
 * Carries one smart-card trust-certificate operation between layers. It holds an outcome (success
 * flag, message and error text), the current list of trust certificates, and the inputs and
 * outputs for revoking, uploading and downloading a single certificate. Every accessor reads or
 * writes one field with no checks or copying, and no field is derived from another, so callers
 * choose which fields to fill per request. toString lists all fields for logging.
 */
package com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO;

import java.util.Arrays;
import java.util.List;

public class SmartCardTrustCertDTO {
    private boolean success;
    private String message;
    private String errMessage;
    /**
     * Held by reference, so a list the caller changes after setting it changes here too; null is
     * stored as null.
     */
    private List<CertificateDTO> trustCertificateDTOCollection;
    /**
     * Names the certificate to revoke as a string; its format is set by the code that fills it.
     */
    private String certToRevoke;
    /**
     * Download and upload text have separate holders, so filling one for a response leaves the
     * other as it was.
     */
    private String smartCardTrustCertToDownload;
    private String smartCardTrustCertToUpload;
    /**
     * The filename and the raw bytes below are meant to be sent together as one file download.
     */
    private String smartCardTrustCertFilenameForDownload;
    private byte[] smartCardTrustCertByteArray;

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

    public String getSmartCardTrustCertToDownload() {
        return smartCardTrustCertToDownload;
    }

    public void setSmartCardTrustCertToDownload(String smartCardTrustCertToDownload) {
        this.smartCardTrustCertToDownload = smartCardTrustCertToDownload;
    }

    public String getSmartCardTrustCertToUpload() {
        return smartCardTrustCertToUpload;
    }

    public void setSmartCardTrustCertToUpload(String smartCardTrustCertToUpload) {
        this.smartCardTrustCertToUpload = smartCardTrustCertToUpload;
    }

    public String getSmartCardTrustCertFilenameForDownload() {
        return smartCardTrustCertFilenameForDownload;
    }

    public void setSmartCardTrustCertFilenameForDownload(String smartCardTrustCertFilenameForDownload) {
        this.smartCardTrustCertFilenameForDownload = smartCardTrustCertFilenameForDownload;
    }

    public byte[] getSmartCardTrustCertByteArray() {
        return smartCardTrustCertByteArray;
    }

    public void setSmartCardTrustCertByteArray(byte[] smartCardTrustCertByteArray) {
        this.smartCardTrustCertByteArray = smartCardTrustCertByteArray;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the byte array element by element, or null as null; the list uses
        // its own toString.
        return "SmartCardTrustCertDTO{" + "success=" + success + ", message='" + message + '\'' + ", errMessage='"
                + errMessage + '\'' + ", trustCertificateDTOCollection=" + trustCertificateDTOCollection
                + ", certToRevoke='" + certToRevoke + '\'' + ", smartCardTrustCertToDownload='"
                + smartCardTrustCertToDownload + '\'' + ", smartCardTrustCertToUpload='" + smartCardTrustCertToUpload
                + '\'' + ", smartCardTrustCertFilenameForDownload='" + smartCardTrustCertFilenameForDownload + '\''
                + ", smartCardTrustCertByteArray=" + Arrays.toString(smartCardTrustCertByteArray) + '}';
    }
}
