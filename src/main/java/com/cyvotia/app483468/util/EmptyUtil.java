/*
 * A null map counts as empty, so callers need no separate null check.
 */
package com.cyvotia.app483468.util;

import java.util.Map;

public final class EmptyUtil {

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
