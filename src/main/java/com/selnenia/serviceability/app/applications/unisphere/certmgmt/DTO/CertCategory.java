/*
 * Labels a certificate as root, intermediate, or CA reply.
 */
package com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO;

public enum CertCategory {
    ROOT, INTERMEDIATE, CA_REPLY_2_CSR;
}
