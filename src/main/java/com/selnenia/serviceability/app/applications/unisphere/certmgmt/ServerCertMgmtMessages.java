/*
 * Fixed user-facing texts for certificate-management failures, each tied to a constant and read
 * through getValue.
 */
package com.selnenia.serviceability.app.applications.unisphere.certmgmt;

import java.io.Serializable;

/**
 * Implementing Serializable adds nothing, since every Java enum is already serializable.
 */
public enum ServerCertMgmtMessages implements Serializable {
	
	/**
	 * This text keeps a trailing space.
	 */
	NOT_A_ROOT_CA_CERTIFICATE("Not a root CA certificate "),
	TOO_MANY_CERTIFICATES("Too many certificates"), 
	IMPORT_OF_ROOT_CA_CERTIFICATE_FAILED("Import of Root CA certificate failed"), 
	NOT_AN_INTERMEDIATE_CA_CERTIFICATE("Not an intermediate CA certificate"), 
	TRUST_STORE_HAS_NO_CA_CERTIFICATE_ENTRIES("Trust store has no CA certificate entries"),
	IMPORT_OF_INTERMEDIATE_CA_CERTIFICATE_FAILED("Import of Intermediate CA certificate failed"), 
	IMPORT_OF_CA_REPLY_FAILED("Import of CA Reply failed"), 
	REPLACEMENT_OF_SERVER_CERTIFICATE_WITH_SELF_SIGNED_FAILED("Replacement of server certificate with self-signed failed"), 
	CERTIFICATE_SUBJECT_MUST_DEFINE_CN("Certificate subject must define CN"), 
	V3_CERTIFICATE_SAN_ENTRIES_MUST_BE_SPECIFIED("V3 certificate SAN entries must be specified"), 
	CREATION_OF_CSR_FAILED("Creation of CSR failed"), 
	FAILED_TO_RETRIEVE_SERVER_CERTIFICATE_CHAIN("Failed to retrieve server certificate chain"), 
	RETRIEVAL_OF_TRUSTED_SERVER_CERTIFICATES_FAILED("Retrieval of trusted server certificates failed"), 
	RETRIEVE_OF_SMART_CARD_TRUSTED_CERTIFICATES_FAILED("Retrieve of smart card trusted certificates failed"),
	/**
	 * The text ends at "serial#" and holds no serial number itself.
	 */
	REVOCATION_FAILED_FOR_CERTIFICATE_WITH_SERIAL("Revocation failed for certificate with serial#"),
	FAILED_TO_IMPORT_SMART_CARD_TRUST_CERTIFICATE("Failed to Import Smart Card Trust Certificate");
	
    private String value;

    /**
     * Enum constructors are implicitly private, so the set of texts is fixed to these constants.
     */
    ServerCertMgmtMessages(String value) {
        this.value = value;
    }

    /**
     * Returns the display text, which differs from name().
     */
    public String getValue() {
        return value;
    }

}
