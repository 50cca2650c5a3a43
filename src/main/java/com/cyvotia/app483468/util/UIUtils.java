/*
 * Probes ids upward from 1 against the root's whole tree; with ids 1 and 2 taken, it returns 3.
 */
package com.cyvotia.app483468.util;

import android.view.View;

public final class UIUtils {

	/**
	 * The lowest positive id that no view under the given view's root uses yet.
	 */
	public static int getNextViewId(View view) {
		View root = view.getRootView();
		int id = 1;
		while (root.findViewById(id) != null) {
			id++;
		}
		return id;
	}
}
