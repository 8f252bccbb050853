package com.selnenia.serviceability.app.common.sesettings;

/**
 * Type of an option whose value must match a regular expression.
 */
public class Regex implements Type {

	private String expression;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
