/*
 * Thin wrapper over android.util.Base64; NO_WRAP leaves out the line breaks the default flags add.
 */
package com.cyvotia.app483468.util;

public final class Base64 {

	/**
	 * Standard Base64 alphabet with padding, on one line.
	 */
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
