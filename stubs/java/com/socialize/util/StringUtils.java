// Stand-in for the Socialize SDK (com.socialize), which no registry serves.
package com.socialize.util;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
