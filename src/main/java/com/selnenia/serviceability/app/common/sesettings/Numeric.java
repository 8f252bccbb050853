package com.selnenia.serviceability.app.common.sesettings;

/**
 * Type of a numeric option: its bounds as given in the option XML.
 */
public class Numeric implements Type {

	private String min;
	private String max;

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}
}
