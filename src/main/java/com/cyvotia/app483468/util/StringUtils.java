/*
 * Both checks trim first: "  " is empty, and " NULL " counts as null while "nul" does not.
 */
package com.cyvotia.app483468.util;

public final class StringUtils {

	/**
	 * Null, empty and whitespace-only strings are empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Also counts the text "null", as a missing value written out as text reads, in any case.
	 */
	public static boolean isNull(String str) {
		return isEmpty(str) || str.trim().equalsIgnoreCase("null");
	}
}
