/*
 * Mutable holder filled from an X509Certificate, each field with a plain getter and setter and no
 * checks of its own.
 */
package com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO;

/**
 * One certificate as the certificate calls return it: subject, issuer, serial number (hex),
 * validity dates, its place in a chain and its PEM text.
 */
public class CertificateDTO {

	private String subject;
	private String issuer;
	/**
	 * Hex without leading zeros, e.g. 255 gives "ff", the same form revokeTrustedCertificate
	 * parses.
	 */
	private String serialNumber;
	private String validFrom;
	private String validTo;
	/**
	 * ServerCertMgmtService.toDTO sets ROOT for any self-signed certificate, INTERMEDIATE for
	 * other CA certificates and CA_REPLY_2_CSR for the rest.
	 */
	private CertCategory category;
	/**
	 * Null when the certificate's encoding could not be read.
	 */
	private String pem;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

	public CertCategory getCategory() {
		return category;
	}

	public void setCategory(CertCategory category) {
		this.category = category;
	}

	public String getPem() {
		return pem;
	}

	public void setPem(String pem) {
		this.pem = pem;
	}
}
