package com.selnenia.serviceability.utility;

/**
 * 
 * This is enum class to identify PatternLineLocation.
 *
 */
public enum PatternLineLocation {
	 /**
	  * Reordering constants changes ordinal() and compareTo results.
	  */
	 FIRST,
	    LAST,
	    ALL
}
