/*
 * Starts the local backend on port 8765 and runs the singleton SystemManager through a full
 * lifecycle, first against the application and then against an activity. It checks what each
 * system built and that nothing under the app's log tag was an error or carried an exception.
 */
package com.cyvotia.app483468;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SystemManagerTest {

	@Test
	public void createsEachSystemAfterWhatItReadsAndRetriesAFailedCreate() throws Exception {
		BackendServer server = BackendServer.start(8765, new File("stubs/backend/data"));
		try {
			Context app = RuntimeEnvironment.getApplication();
			SystemManager manager = SystemManager.getInstance();
			// The manager is a singleton, so it is destroyed first to drop state left by another
			// test, and the log is cleared so only this run's entries are counted.
			manager.onDestroy(app);
			ShadowLog.clear();

			// One pass creates them all: a system created before one it reads would fail and log.
			manager.onCreate(app);
			assertEquals("Feed Reader Live", manager.getConfigSystem().getAppConfig().getAppName());
			assertNotNull(manager.getDeviceSystem().getDisplayMetrics());
			assertNotNull(manager.getCacheSystem().getImageCache());
			assertNotNull(manager.getFeedSystem().getProvider());
			assertTrue(manager.getAdSystem().isEnabled());

			// The view system needs an activity showing the flipper, so its create failed; the next
			// onCreate, from such an activity, creates it.
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			activity.setContentView(R.layout.main);
			manager.onCreate(activity);
			assertSame(activity.findViewById(R.id.main_content_flipper), manager.getViewSystem().getFlipper());

			manager.onStart(activity);
			manager.onResume(activity);
			manager.onPause(activity);
			manager.onStop(activity);
			// Reverse order: nothing is destroyed before a system that still uses it.
			manager.onDestroy(activity);
			assertNull(manager.getConfigSystem().getAppConfig());

			List<String> errors = new ArrayList<String>();
			// Warnings also count when they carry a throwable. Each entry becomes its message plus
			// the throwable, so a failing assert lists them all.
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CyvoTia")) {
				if (item.type == Log.ERROR || item.throwable != null) {
					errors.add(item.msg + " " + item.throwable);
				}
			}
			assertEquals(new ArrayList<String>(), errors);
		} finally {
			// Stopped in finally so the port is free for the next test even when an assertion
			// fails.
			server.stop();
		}
	}
}
