/*
 * Builds and shows the dialog in one step; with a null listener the OK button only dismisses it.
 */
package com.cyvotia.app483468.util;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogUtils {

	/**
	 * Shows the message in a dialog that the OK button closes.
	 */
	public static void errorDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}
}
