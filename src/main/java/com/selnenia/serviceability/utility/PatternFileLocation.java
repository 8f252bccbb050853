package com.selnenia.serviceability.utility;

/**
 * 
 * This is PatternFileLocation enum. 
 *
 */
public enum PatternFileLocation {
    /**
     * Reordering constants changes ordinal() and compareTo results.
     */
    FIRST,
    LAST,
    EVERY
}
