/*
 * Turns strings into MD5 hex digests through one MessageDigest shared by all calls. It is created
 * when the class loads and created again on a later call if that first attempt failed.
 */
package com.cyvotia.app483468.util;

import com.cyvotia.app483468.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

	static MessageDigest md = null;
	static {
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (final NoSuchAlgorithmException nsae) {
			ErrorHandler.handleException(nsae);
		}
	}

	/**
	 * Returns the MD5 hash as 32 hex digits, or the input itself when MD5 is
	 * not available.
	 */
	public static String getMd5Hash(final String inStringToHash) {

		String newStr = inStringToHash;
		try {

			if (md == null) {
				md = MessageDigest.getInstance("MD5");
			}
			// getBytes() encodes with the platform default charset.
			final byte[] messageDigest = md.digest(inStringToHash.getBytes());
			// Signum 1 keeps the number non-negative. toString(16) drops leading zeros, so a
			// digest whose first byte is 0x0a gives 31 digits and the loop adds one "0" to reach
			// 32.
			final BigInteger number = new BigInteger(1, messageDigest);
			newStr = number.toString(16);
			while (newStr.length() < 32) {
				newStr = "0" + newStr;
			}
		} catch (final NoSuchAlgorithmException e) {
			ErrorHandler.handleException(e);
		}
		return newStr;
	}

}
