package com.cyvotia.app483468.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.crittercism.app.Crittercism;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.image.cache.ImageCache;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndCacheSystemTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SystemManager systems = SystemManager.getInstance();

	private static boolean reported(String text) {
		synchronized (FlurryAgent.class) {
			for (String error : FlurryAgent.errors) {
				if (error.contains(text)) {
					return true;
				}
			}
			return false;
		}
	}

	@Test
	public void analyticsSessionStartsAndEndsAndErrorsAreReportedWithinIt() {
		systems.onDestroy(app);
		systems.onCreate(app);
		assertEquals("feedreader-debug", Crittercism.appId);
		assertEquals("483468", Crittercism.metadata.optString("APP_ID"));

		int started = FlurryAgent.sessionsStarted;
		systems.onStart(app);
		assertEquals(started + 1, FlurryAgent.sessionsStarted);
		assertEquals("FEEDREADER-DEBUG", FlurryAgent.apiKey);
		ErrorHandler.handleException(new IllegalStateException("within the session"));
		assertTrue(reported("within the session"));

		int ended = FlurryAgent.sessionsEnded;
		systems.onStop(app);
		assertEquals(ended + 1, FlurryAgent.sessionsEnded);
		ErrorHandler.handleException(new IllegalStateException("after the session"));
		assertFalse(reported("after the session"));
		systems.onDestroy(app);
	}

	@Test
	public void imageCacheIsSavedOnDestroyAndRestoredOnCreate() {
		String url = "http://localhost:8765/images/kept.png";
		systems.onDestroy(app);
		systems.onCreate(app);
		ImageCache cache = systems.getCacheSystem().getImageCache();
		assertEquals(url, cache.get(url).getUrl());

		systems.onDestroy(app);
		systems.onCreate(app);
		ImageCache restored = systems.getCacheSystem().getImageCache();
		assertNotSame(cache, restored);
		assertTrue(restored.getKeys().contains(url));
		systems.onDestroy(app);
	}
}
