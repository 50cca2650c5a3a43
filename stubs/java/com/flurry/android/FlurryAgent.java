// Stand-in for the Flurry analytics SDK (com.flurry.android), which no registry serves.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the sessions and errors the app reports, where the real SDK would send them.
 * An end counts only while a started session is open.
 */
public class FlurryAgent {
	public static int sessionsStarted;
	public static int sessionsEnded;
	public static String apiKey;
	public static final List<String> errors = new ArrayList<String>();

	public static synchronized void setContinueSessionMillis(long millis) {
	}

	public static synchronized void onStartSession(Context context, String key) {
		apiKey = key;
		sessionsStarted++;
	}

	public static synchronized void onEndSession(Context context) {
		if (sessionsEnded < sessionsStarted) {
			sessionsEnded++;
		}
	}

	/**
	 * Events are dropped in this stub, while the real Flurry agent records them for upload.
	 */
	public static synchronized void logEvent(String name, Map<String, String> params) {
	}

	public static synchronized void onError(String errorId, String message, String errorClass) {
		errors.add(errorId + ": " + errorClass + ": " + message);
	}
}
