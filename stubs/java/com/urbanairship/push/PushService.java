// Stand-in for the Urban Airship push library (com.urbanairship.push), which no registry serves.
package com.urbanairship.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service: each start counts as the push connection being started, and destroy closes it.
 * The counters are static because the service is made by the system.
 */
public class PushService extends Service {
	public static int starts;
	public static boolean running;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		starts++;
		running = true;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
