package com.selnenia.serviceability.app.dashboard.natconfig;

/**
 * Carries two NAT entries, One and Two, each with address, netmask, two default gateways and a
 * route for both IPv4 and IPv6, plus the outcome of the call. Every value is a plain string held
 * as given, with no format check.
 */
public class NatIPConfigDTO {

	/**
	 * A fresh instance has success false and status 0. The two are set separately, so neither
	 * implies the other.
	 */
	private boolean success;
	private int status;
	/**
	 * message and errMessage are held apart. Setting one never clears the other.
	 */
	private String message;
	private String errMessage;
	/**
	 * Unset address fields stay null. A caller setting only IPv4 values leaves every IPv6 field
	 * null.
	 */
	private String natOneIpAddressIpv4;
	private String natOneIpAddressIpv6;
	private String natOneNetmaskIpv4;
	private String natOneNetmaskIpv6;
	/**
	 * Each NAT entry has two default gateways per family, named Gw1A and Gw2A.
	 */
	private String natOneDefaultGw1AIpv4;
	private String natOneDefaultGw2AIpv4;
	private String natOneDefaultGw1AIpv6;
	private String natOneDefaultGw2AIpv6;
	private String natOneRouteIpv4;
	private String natOneRouteIpv6;
	/**
	 * NAT Two mirrors NAT One field for field. A field added to one side should be added to the
	 * other, with its accessors and its place in toString.
	 */
	private String natTwoIpAddressIpv4;
	private String natTwoIpAddressIpv6;
	private String natTwoNetmaskIpv4;
	private String natTwoNetmaskIpv6;
	private String natTwoDefaultGw1AIpv4;
	private String natTwoDefaultGw2AIpv4;
	private String natTwoDefaultGw1AIpv6;
	private String natTwoDefaultGw2AIpv6;
	private String natTwoRouteIpv4;
	private String natTwoRouteIpv6;

	/**
	 * No field is required at construction: strings start null, success false and status 0.
	 */
	public NatIPConfigDTO() {
		super();
	}

	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * @param success
	 *            the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the errMessage
	 */
	public String getErrMessage() {
		return errMessage;
	}

	/**
	 * @param errMessage
	 *            the errMessage to set
	 */
	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	/**
	 * @return the natOneIpAddressIpv4
	 */
	public String getNatOneIpAddressIpv4() {
		return natOneIpAddressIpv4;
	}

	/**
	 * @param natOneIpAddressIpv4
	 *            the natOneIpAddressIpv4 to set
	 */
	public void setNatOneIpAddressIpv4(String natOneIpAddressIpv4) {
		// Stores the value as passed, without trimming or validation.
		this.natOneIpAddressIpv4 = natOneIpAddressIpv4;
	}

	/**
	 * @return the natOneIpAddressIpv6
	 */
	public String getNatOneIpAddressIpv6() {
		return natOneIpAddressIpv6;
	}

	/**
	 * @param natOneIpAddressIpv6
	 *            the natOneIpAddressIpv6 to set
	 */
	public void setNatOneIpAddressIpv6(String natOneIpAddressIpv6) {
		this.natOneIpAddressIpv6 = natOneIpAddressIpv6;
	}

	/**
	 * @return the natOneNetmaskIpv4
	 */
	public String getNatOneNetmaskIpv4() {
		return natOneNetmaskIpv4;
	}

	/**
	 * @param natOneNetmaskIpv4
	 *            the natOneNetmaskIpv4 to set
	 */
	public void setNatOneNetmaskIpv4(String natOneNetmaskIpv4) {
		this.natOneNetmaskIpv4 = natOneNetmaskIpv4;
	}

	/**
	 * @return the natOneNetmaskIpv6
	 */
	public String getNatOneNetmaskIpv6() {
		return natOneNetmaskIpv6;
	}

	/**
	 * @param natOneNetmaskIpv6
	 *            the natOneNetmaskIpv6 to set
	 */
	public void setNatOneNetmaskIpv6(String natOneNetmaskIpv6) {
		this.natOneNetmaskIpv6 = natOneNetmaskIpv6;
	}

	/**
	 * @return the natOneDefaultGw1AIpv4
	 */
	public String getNatOneDefaultGw1AIpv4() {
		return natOneDefaultGw1AIpv4;
	}

	/**
	 * @param natOneDefaultGw1AIpv4
	 *            the natOneDefaultGw1AIpv4 to set
	 */
	public void setNatOneDefaultGw1AIpv4(String natOneDefaultGw1AIpv4) {
		this.natOneDefaultGw1AIpv4 = natOneDefaultGw1AIpv4;
	}

	/**
	 * @return the natOneDefaultGw2AIpv4
	 */
	public String getNatOneDefaultGw2AIpv4() {
		return natOneDefaultGw2AIpv4;
	}

	/**
	 * @param natOneDefaultGw2AIpv4
	 *            the natOneDefaultGw2AIpv4 to set
	 */
	public void setNatOneDefaultGw2AIpv4(String natOneDefaultGw2AIpv4) {
		this.natOneDefaultGw2AIpv4 = natOneDefaultGw2AIpv4;
	}

	/**
	 * @return the natOneDefaultGw1AIpv6
	 */
	public String getNatOneDefaultGw1AIpv6() {
		return natOneDefaultGw1AIpv6;
	}

	/**
	 * @param natOneDefaultGw1AIpv6
	 *            the natOneDefaultGw1AIpv6 to set
	 */
	public void setNatOneDefaultGw1AIpv6(String natOneDefaultGw1AIpv6) {
		this.natOneDefaultGw1AIpv6 = natOneDefaultGw1AIpv6;
	}

	/**
	 * @return the natOneDefaultGw2AIpv6
	 */
	public String getNatOneDefaultGw2AIpv6() {
		return natOneDefaultGw2AIpv6;
	}

	/**
	 * @param natOneDefaultGw2AIpv6
	 *            the natOneDefaultGw2AIpv6 to set
	 */
	public void setNatOneDefaultGw2AIpv6(String natOneDefaultGw2AIpv6) {
		this.natOneDefaultGw2AIpv6 = natOneDefaultGw2AIpv6;
	}

	/**
	 * @return the natOneRouteIpv4
	 */
	public String getNatOneRouteIpv4() {
		return natOneRouteIpv4;
	}

	/**
	 * @param natOneRouteIpv4
	 *            the natOneRouteIpv4 to set
	 */
	public void setNatOneRouteIpv4(String natOneRouteIpv4) {
		this.natOneRouteIpv4 = natOneRouteIpv4;
	}

	/**
	 * @return the natTwoRouteIpv4
	 */
	public String getNatTwoRouteIpv4() {
		return natTwoRouteIpv4;
	}

	/**
	 * @param natTwoRouteIpv4
	 *            the natTwoRouteIpv4 to set
	 */
	public void setNatTwoRouteIpv4(String natTwoRouteIpv4) {
		this.natTwoRouteIpv4 = natTwoRouteIpv4;
	}

	/**
	 * @return the natTwoIpAddressIpv4
	 */
	public String getNatTwoIpAddressIpv4() {
		return natTwoIpAddressIpv4;
	}

	/**
	 * @param natTwoIpAddressIpv4
	 *            the natTwoIpAddressIpv4 to set
	 */
	public void setNatTwoIpAddressIpv4(String natTwoIpAddressIpv4) {
		this.natTwoIpAddressIpv4 = natTwoIpAddressIpv4;
	}

	/**
	 * @return the natTwoIpAddressIpv6
	 */
	public String getNatTwoIpAddressIpv6() {
		return natTwoIpAddressIpv6;
	}

	/**
	 * @param natTwoIpAddressIpv6
	 *            the natTwoIpAddressIpv6 to set
	 */
	public void setNatTwoIpAddressIpv6(String natTwoIpAddressIpv6) {
		this.natTwoIpAddressIpv6 = natTwoIpAddressIpv6;
	}

	/**
	 * @return the natTwoNetmaskIpv4
	 */
	public String getNatTwoNetmaskIpv4() {
		return natTwoNetmaskIpv4;
	}

	/**
	 * @param natTwoNetmaskIpv4
	 *            the natTwoNetmaskIpv4 to set
	 */
	public void setNatTwoNetmaskIpv4(String natTwoNetmaskIpv4) {
		this.natTwoNetmaskIpv4 = natTwoNetmaskIpv4;
	}

	/**
	 * @return the natTwoNetmaskIpv6
	 */
	public String getNatTwoNetmaskIpv6() {
		return natTwoNetmaskIpv6;
	}

	/**
	 * @param natTwoNetmaskIpv6
	 *            the natTwoNetmaskIpv6 to set
	 */
	public void setNatTwoNetmaskIpv6(String natTwoNetmaskIpv6) {
		this.natTwoNetmaskIpv6 = natTwoNetmaskIpv6;
	}

	/**
	 * @return the natTwoDefaultGw1AIpv4
	 */
	public String getNatTwoDefaultGw1AIpv4() {
		return natTwoDefaultGw1AIpv4;
	}

	/**
	 * @param natTwoDefaultGw1AIpv4
	 *            the natTwoDefaultGw1AIpv4 to set
	 */
	public void setNatTwoDefaultGw1AIpv4(String natTwoDefaultGw1AIpv4) {
		this.natTwoDefaultGw1AIpv4 = natTwoDefaultGw1AIpv4;
	}

	/**
	 * @return the natTwoDefaultGw2AIpv4
	 */
	public String getNatTwoDefaultGw2AIpv4() {
		return natTwoDefaultGw2AIpv4;
	}

	/**
	 * @param natTwoDefaultGw2AIpv4
	 *            the natTwoDefaultGw2AIpv4 to set
	 */
	public void setNatTwoDefaultGw2AIpv4(String natTwoDefaultGw2AIpv4) {
		this.natTwoDefaultGw2AIpv4 = natTwoDefaultGw2AIpv4;
	}

	/**
	 * @return the natTwoDefaultGw1AIpv6
	 */
	public String getNatTwoDefaultGw1AIpv6() {
		return natTwoDefaultGw1AIpv6;
	}

	/**
	 * @param natTwoDefaultGw1AIpv6
	 *            the natTwoDefaultGw1AIpv6 to set
	 */
	public void setNatTwoDefaultGw1AIpv6(String natTwoDefaultGw1AIpv6) {
		this.natTwoDefaultGw1AIpv6 = natTwoDefaultGw1AIpv6;
	}

	/**
	 * @return the natTwoDefaultGw2AIpv6
	 */
	public String getNatTwoDefaultGw2AIpv6() {
		return natTwoDefaultGw2AIpv6;
	}

	/**
	 * @param natTwoDefaultGw2AIpv6
	 *            the natTwoDefaultGw2AIpv6 to set
	 */
	public void setNatTwoDefaultGw2AIpv6(String natTwoDefaultGw2AIpv6) {
		this.natTwoDefaultGw2AIpv6 = natTwoDefaultGw2AIpv6;
	}

	/**
	 * @return the natOneRouteIpv6
	 */
	public String getNatOneRouteIpv6() {
		return natOneRouteIpv6;
	}

	/**
	 * @param natOneRouteIpv6
	 *            the natOneRouteIpv6 to set
	 */
	public void setNatOneRouteIpv6(String natOneRouteIpv6) {
		this.natOneRouteIpv6 = natOneRouteIpv6;
	}

	/**
	 * @return the natTwoRouteIpv6
	 */
	public String getNatTwoRouteIpv6() {
		return natTwoRouteIpv6;
	}

	/**
	 * @param natTwoRouteIpv6
	 *            the natTwoRouteIpv6 to set
	 */
	public void setNatTwoRouteIpv6(String natTwoRouteIpv6) {
		this.natTwoRouteIpv6 = natTwoRouteIpv6;
	}

	/**
	 * Lists every field by hand, so a new field shows in logs only once it is added here.
	 */
	@Override
	public String toString() {
		// Null strings print inside the quotes, for example message='null', so an unset field
		// looks like the text null. Fields appear in declaration order.
		return "NatIPConfigDTO{" + "success=" + success + ", status=" + status
				+ ", message='" + message + '\'' + ", errMessage='"
				+ errMessage + '\'' + ", natOneIpAddressIpv4='"
				+ natOneIpAddressIpv4 + '\'' + ", natOneIpAddressIpv6='"
				+ natOneIpAddressIpv6 + '\'' + ", natOneNetmaskIpv4='"
				+ natOneNetmaskIpv4 + '\'' + ", natOneNetmaskIpv6='"
				+ natOneNetmaskIpv6 + '\'' + ", natOneDefaultGw1AIpv4='"
				+ natOneDefaultGw1AIpv4 + '\'' + ", natOneDefaultGw2AIpv4='"
				+ natOneDefaultGw2AIpv4 + '\'' + ", natOneDefaultGw1AIpv6='"
				+ natOneDefaultGw1AIpv6 + '\'' + ", natOneDefaultGw2AIpv6='"
				+ natOneDefaultGw2AIpv6 + '\'' + ", natOneRouteIpv4='"
				+ natOneRouteIpv4 + '\'' + ", natOneRouteIpv6='"
				+ natOneRouteIpv6 + '\'' + ", natTwoIpAddressIpv4='"
				+ natTwoIpAddressIpv4 + '\'' + ", natTwoIpAddressIpv6='"
				+ natTwoIpAddressIpv6 + '\'' + ", natTwoNetmaskIpv4='"
				+ natTwoNetmaskIpv4 + '\'' + ", natTwoNetmaskIpv6='"
				+ natTwoNetmaskIpv6 + '\'' + ", natTwoDefaultGw1AIpv4='"
				+ natTwoDefaultGw1AIpv4 + '\'' + ", natTwoDefaultGw2AIpv4='"
				+ natTwoDefaultGw2AIpv4 + '\'' + ", natTwoDefaultGw1AIpv6='"
				+ natTwoDefaultGw1AIpv6 + '\'' + ", natTwoDefaultGw2AIpv6='"
				+ natTwoDefaultGw2AIpv6 + '\'' + ", natTwoRouteIpv4='"
				+ natTwoRouteIpv4 + '\'' + ", natTwoRouteIpv6='"
				+ natTwoRouteIpv6 + '\'' + '}';
	}
}
