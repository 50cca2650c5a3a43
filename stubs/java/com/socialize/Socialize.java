// Stand-in for the Socialize SDK (com.socialize), which no registry serves.
package com.socialize;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows the lifecycle of the activities that use Socialize: the SDK is initialised while at least
 * one of them is alive, and knows which one is in front.
 */
public class Socialize {
	public static final Set<Activity> alive = new HashSet<Activity>();
	public static Activity resumed;

	public static synchronized void onCreate(Activity context, Bundle savedInstanceState) {
		alive.add(context);
	}

	public static synchronized void onResume(Activity context) {
		resumed = context;
	}

	public static synchronized void onPause(Activity context) {
		if (resumed == context) {
			resumed = null;
		}
	}

	public static synchronized void onDestroy(Activity context) {
		alive.remove(context);
		if (resumed == context) {
			resumed = null;
		}
	}
}
