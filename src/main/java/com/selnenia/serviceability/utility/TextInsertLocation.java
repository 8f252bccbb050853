package com.selnenia.serviceability.utility;

/**
 * 
 * This is TextInsertLocation enum.
 * 
 */
public enum TextInsertLocation {
	/**
	 * Reordering constants changes ordinal() and compareTo results.
	 */
	BEGIN,
	END
}
