// Stand-in for the Crittercism crash-reporting SDK (com.crittercism.app), which no registry serves.
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

/**
 * Keeps what the app hands over, where the real SDK would send it with crash reports.
 */
public class Crittercism {
	public static String appId;
	public static JSONObject metadata;

	public static synchronized void init(Context context, String appId, String key, String secret) {
		Crittercism.appId = appId;
	}

	public static synchronized void setMetadata(JSONObject metadata) {
		Crittercism.metadata = metadata;
	}
}
