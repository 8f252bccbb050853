/*
 * Two-way choice between producing a CSR or a self-signed certificate.
 */
package com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO;

public enum CSRorSelfSigned {
    CSR, SELFSIGNED

}
