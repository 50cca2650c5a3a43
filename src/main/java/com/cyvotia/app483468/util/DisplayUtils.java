package com.cyvotia.app483468.util;

import com.cyvotia.app483468.SystemManager;

/**
 * Class for general display utility functions.
 */
public class DisplayUtils {
	/**
	 * Transform dips to pixels using the display density.
	 */
	public static int getDIP(final int inDips) {
		// Zero is returned as is; otherwise the value is multiplied by density and truncated, e.g.
		// 10 at density 1.5 gives 15.
		int result = inDips;
		if (inDips != 0) {
			result = (int) (inDips * SystemManager.getInstance()
					.getDeviceSystem().getDisplayMetrics().density);
		}
		return result;
	}
}
