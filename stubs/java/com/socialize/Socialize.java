// Stand-in for the Socialize SDK (com.socialize), which no registry serves.
package com.socialize;

import android.app.Activity;
import android.os.Bundle;

/**
 * Follows the lifecycle of the activities that use Socialize.
 */
public class Socialize {
	public static synchronized void onCreate(Activity context, Bundle savedInstanceState) {
	}

	public static synchronized void onResume(Activity context) {
	}

	public static synchronized void onPause(Activity context) {
	}

	public static synchronized void onDestroy(Activity context) {
	}
}
