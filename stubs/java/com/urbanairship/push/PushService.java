// Stand-in for the Urban Airship push library (com.urbanairship.push), which no registry serves.
package com.urbanairship.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service: each start counts as the push connection being started.
 * The counters are static because the service is made by the system.
 */
public class PushService extends Service {
	public static int starts;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		starts++;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
