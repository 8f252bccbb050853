/*
 * Generic array helper; getLastElement reads index length - 1, so an empty array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.selnenia.serviceability.Helper;

/**
 * Static helpers for arrays.
 */
public class ArrayHelper {

	/**
	 * Returns the last element of the array.
	 */
	public static <T> T getLastElement(final T[] array) {
		return array[array.length - 1];
	}
}
