package com.cyvotia.app483468.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.TextView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.MainActivity;
import com.cyvotia.app483468.feed.AbstractFeedAdapter;
import com.cyvotia.app483468.systems.HistorySystem;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	private static final String FEEDS = "http://localhost:8765/feeds/";

	/** Back walks the section history; past its start, the default Back finishes. */
	@Test
	public void backWalksTheSectionHistoryThenLeaves() throws Exception {
		BackendServer server = BackendServer.start(8765, new File("stubs/backend/data"));
		try {
			// Drops the history an earlier test may have left; the start section stays the last one.
			SystemManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			MainActivity activity = controller.get();
			HistorySystem history = SystemManager.getInstance().getHistorySystem();
			HistoryLocation start = history.getLast();
			waitForSection(activity, start);

			// Opened as a tap in the drawer opens them.
			history.go(activity, FEEDS + "news.xml", "News", R.id.feedview);
			HistoryLocation news = history.getLast();
			waitForSection(activity, news);
			history.go(activity, FEEDS + "home.xml", "Home", R.id.feedview);
			waitForSection(activity, history.getLast());

			activity.onBackPressed();
			assertSame(news, history.getLast());
			waitForSection(activity, news);
			activity.onBackPressed();
			waitForSection(activity, start);
			assertSame(start, history.getLast());
			assertFalse(activity.isFinishing());

			activity.onBackPressed();
			assertTrue(activity.isFinishing());
			controller.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** Waits until the slider names the location's section and its view lists that feed. */
	private static void waitForSection(MainActivity activity, HistoryLocation location) throws InterruptedException {
		TextView slider = (TextView) activity.findViewById(R.id.slider_text);
		AbsListView list = (AbsListView) activity.findViewById(location.view);
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (location.section.equals(slider.getText().toString()) && list.getAdapter() != null
					&& location.url.equals(((AbstractFeedAdapter<?>) list.getAdapter()).getUrl()) && list.getAdapter().getCount() > 0) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(location.section + " not shown; slider says " + slider.getText());
	}

	@Test
	public void keepsAtMostMaxLocationsAndPeekLeavesWhatPreviousTakes() {
		History history = new History();
		history.setMaxHistory(3);
		assertNull(history.peekPrevious());
		assertNull(history.previous());
		for (String url : new String[] { "a", "b", "c", "d" }) {
			history.add(url, url, 0);
		}
		assertEquals(3, history.size());

		assertEquals("c", history.peekPrevious().url);
		assertEquals("c", history.peekPrevious().url);
		assertEquals("c", history.previous().url);
		assertEquals("b", history.previous().url);
		// "a" was dropped as the oldest when "d" came.
		assertNull(history.previous());
		assertEquals(1, history.size());
	}
}
