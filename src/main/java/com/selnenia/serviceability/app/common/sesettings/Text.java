package com.selnenia.serviceability.app.common.sesettings;

import java.util.ArrayList;

/**
 * Type of an option that takes one of a list of allowed values.
 */
public class Text implements Type {

	private ArrayList<String> allowedValues;

	public ArrayList<String> getAllowedValues() {
		return allowedValues;
	}

	public void setAllowedValues(ArrayList<String> allowedValues) {
		this.allowedValues = allowedValues;
	}
}
