/*
 * Declares an empty class with no fields or methods.
 */
package com.selnenia.serviceability.app.applications.unisphere.certmgmt.DTO;

public class DistinguishedNameDTO {
}
