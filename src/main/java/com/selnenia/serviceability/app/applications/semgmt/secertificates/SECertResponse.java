/*
 * Declares an empty class with no fields or methods.
 */
package com.selnenia.serviceability.app.applications.semgmt.secertificates;

public class SECertResponse {
}
