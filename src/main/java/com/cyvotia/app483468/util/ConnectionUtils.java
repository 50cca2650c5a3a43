/*
 * Static network checks: whether an active network is connected, whether airplane mode is on, and
 * whether a status code is 2xx.
 */
package com.cyvotia.app483468.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public final class ConnectionUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Any 2xx status is a success.
	 */
	public static boolean verifyRawResponseSuccess(int statusCode) {
		// For example 204 passes, while 199 and 304 fail.
		return statusCode >= 200 && statusCode < 300;
	}
}
