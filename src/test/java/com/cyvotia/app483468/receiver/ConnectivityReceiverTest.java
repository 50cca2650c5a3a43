package com.cyvotia.app483468.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.systems.ConnectionSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

	/** The manifest's receiver follows the airplane-mode setting, as the system broadcasts its changes. */
	@Test
	public void airplaneModeBroadcastsSetConnectionState() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectionSystem connection = SystemManager.getInstance().getConnectionSystem();

		switchAirplaneMode(app, true);
		assertEquals(ConnectionSystem.State.AIRPLANE_MODE, connection.getConnectionState());

		switchAirplaneMode(app, false);
		assertEquals(ConnectionSystem.State.CONNECTED, connection.getConnectionState());
	}

	private static void switchAirplaneMode(Application app, boolean on) {
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
		ShadowLooper.idleMainLooper();
	}
}
