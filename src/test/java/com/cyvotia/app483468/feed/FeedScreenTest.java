/*
 * Starts MainActivity against the backend's data files and checks the feed screen. The tests cover
 * row contents and icons, the ad banner, refresh by menu and by the drawer icon, the error view,
 * the database tables and the entry purger, and FeedCache. Several tests rewrite feed files under
 * data before or during a run so the next load sees changed content. Shared singletons such as
 * SystemConfig and FeedSystem are changed in place, and reflected config keys are removed again
 * afterwards.
 */
package com.cyvotia.app483468.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.config.SystemConfig;
import com.cyvotia.app483468.activity.ScreenTestBase;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.feed.cache.CacheFeedRef;
import com.cyvotia.app483468.feed.cache.FeedCache;
import com.cyvotia.app483468.feed.cache.FeedCacheRefFactory;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.feed.provider.FeedCacheProvider;
import com.cyvotia.app483468.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app483468.sql.SqlLiteHelper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Feed sections from MainActivity's start against the backend stand-in: rows and banner, refresh,
 * the error view, the database schema and purger, and the feed cache.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest extends ScreenTestBase
{
	/**
	 * The main screen's feed list.
	 */
	private ListView list()
	{
		return (ListView) main.findViewById(R.id.feedview);
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsRowsSectionNameAndBanner() throws Exception
	{
		start();
		// The wait needs the feed view showing as well as the titles, because rows may already be
		// filled before the view switches.
		waitFor(() -> titles().equals("Home item one;Home item two;Home item three;") && shown(R.id.feedview));
		assertEquals("Home", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());

		View one = list().getAdapter().getView(0, null, list());
		assertEquals("Home item one", text(one, R.id.entryTitle));
		assertEquals("The mayor talks about the new library in this week's podcast.", text(one, R.id.entryDescription));
		assertEquals("Jane Porter", text(one, R.id.authorName));
		// Only the year is checked, since the date's exact format is not fixed here.
		assertTrue(text(one, R.id.pubDate).contains("2024"));
		// Each row shows the icon for its kind of media and hides the others.
		assertEquals(View.VISIBLE, one.findViewById(R.id.entryAudioIcon).getVisibility());
		assertEquals(View.GONE, one.findViewById(R.id.entryMovieIcon).getVisibility());
		assertEquals(View.VISIBLE, list().getAdapter().getView(1, null, list()).findViewById(R.id.entryMovieIcon).getVisibility());
		assertEquals(View.VISIBLE, list().getAdapter().getView(2, null, list()).findViewById(R.id.entryGeoIcon).getVisibility());

		View marker = main.findViewById(R.id.ad_marker);
		// The banner loads after the feed, so this waits until it is visible and inside the
		// marker.
		waitFor(() -> marker.getVisibility() == View.VISIBLE && ((android.view.ViewGroup) marker).getChildCount() > 0);
	}

	@Test
	public void refreshMergesChangedFeedAndNeedsNetwork() throws Exception
	{
		start();
		waitForHome();

		Path home = data.resolve("feeds/home.xml");
		String xml = new String(Files.readAllBytes(home), "UTF-8");
		// (?s) lets .*? run across lines, so the whole second item is replaced by a fourth one
		// with a later date.
		xml = xml.replaceAll("(?s)<item>\\s*<title>Home item two.*?</item>", "<item><title>Home item four</title><guid>home-4</guid>"
				+ "<pubDate>Tue, 04 Jun 2024 08:00:00 GMT</pubDate></item>");
		Files.write(home, xml.getBytes("UTF-8"));
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		// After the merge the new item comes first, item two is gone and the rest keep their
		// order.
		waitFor(() -> titles().equals("Home item four;Home item one;Home item three;"));
		// The removed entry is also gone from the store, not only from the list.
		assertEquals(null, FeedManager.getInstance().loadEntryByUrl("home-2"));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network, refresh shows an alert instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		ShadowLooper.idleMainLooper();
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Sends one touch event at the centre of the view's on-screen bounds through the activity. It
	 * then runs one second of main-looper time so the drawer's handlers and animation finish.
	 */
	private void touch(View target, int action)
	{
		Rect r = new Rect();
		target.getGlobalVisibleRect(r);
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.centerX(), r.centerY(), 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void refreshIconTapReloadsAndLeavesDrawerClosedWhileHandleTapOpensIt() throws Exception
	{
		start();
		waitForHome();
		Files.write(data.resolve("feeds/home.xml"), new String(Files.readAllBytes(data.resolve("feeds/home.xml")), "UTF-8")
				.replace("Home item one", "Home item new").getBytes("UTF-8"));
		SlidingDrawer slider = (SlidingDrawer) main.findViewById(R.id.slider);
		View icon = main.findViewById(R.id.slider_refresh);
		touch(icon, MotionEvent.ACTION_DOWN);
		touch(icon, MotionEvent.ACTION_UP);
		// A tap on the refresh icon inside the handle does not open the drawer.
		assertFalse(slider.isOpened());
		// The wait also needs the icon visible again, which shows the reload has ended.
		waitFor(() -> titles().contains("Home item new") && icon.getVisibility() == View.VISIBLE);
		assertFalse(slider.isOpened());

		View text = main.findViewById(R.id.slider_text);
		touch(text, MotionEvent.ACTION_DOWN);
		touch(text, MotionEvent.ACTION_UP);
		// A tap on the handle text opens the drawer, and a second tap closes it.
		assertTrue(slider.isOpened());
		touch(text, MotionEvent.ACTION_DOWN);
		touch(text, MotionEvent.ACTION_UP);
		assertFalse(slider.isOpened());
	}

	@Test
	public void malformedOrUnreachableFeedShowsErrorView() throws Exception
	{
		// Copying the broken file over home makes the very first load fail to parse.
		Files.copy(data.resolve("feeds/broken.xml"), data.resolve("feeds/home.xml"), StandardCopyOption.REPLACE_EXISTING);
		start();
		TextView error = (TextView) main.findViewById(R.id.error_text);
		waitFor(() -> shown(R.id.errorview));
		assertEquals(main.getString(R.string.RESULT_FAIL_BAD_FEED), error.getText().toString());
		// With no section before it, the button falls back to the feed view under home's name.
		main.findViewById(R.id.error_button).performClick();
		assertTrue(shown(R.id.feedview));
		assertEquals("Home", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());

		// Clearing the text makes the next wait see only the new error.
		error.setText("");
		// Going to a feed file that does not exist gives the not-found message instead of the
		// parse error.
		SystemManager.getInstance().getHistorySystem().go(main, "http://localhost:8765/feeds/missing.xml", "Missing", R.id.feedview);
		waitFor(() -> shown(R.id.errorview) && error.getText().length() > 0);
		assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), error.getText().toString());
	}

	@Test
	public void schemaCreatedOnStartPurgerTrimsAndSqlLiteHelperBuildsFromDbXml() throws Exception
	{
		start();
		waitFor(() -> titles().length() > 0);
		SQLiteDatabase db = SystemManager.getInstance().getORMSystem().getHelper().getReadableDatabase();
		// All three tables, Feed, Entity and feedentity, exist after start.
		assertEquals(3, count(db));

		// The purger that ORMSystem starts keeps the newest max.entries items of a feed.
		Field props = SystemConfig.class.getDeclaredField("properties");
		props.setAccessible(true);
		((Properties) props.get(SystemConfig.getInstance())).setProperty("max.entries", "2");
		SystemManager.getInstance().getORMSystem().onDestroy(main);
		SystemManager.getInstance().getORMSystem().onCreate(main);
		waitFor(() -> FeedManager.getInstance().loadByFeed(FeedManager.getInstance().loadFeedByUrl(HOME)).size() == 2);
		StringBuilder kept = new StringBuilder();
		for (Entity e : FeedManager.getInstance().loadByFeed(FeedManager.getInstance().loadFeedByUrl(HOME)))
			kept.append(e.getTitle()).append(';');
		// Of the three home items, the first two by title are kept.
		assertEquals("Home item one;Home item two;", kept.toString());
		((Properties) props.get(SystemConfig.getInstance())).remove("max.entries");

		// A helper built directly under a new database name creates the same three tables.
		assertEquals(3, count(new SqlLiteHelper(main, "plain.db", 1).getReadableDatabase()));
	}

	private static int count(SQLiteDatabase db)
	{
		// Counts only these three table names, so other tables in the database do not change the
		// result.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('Feed','Entity','feedentity')", null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Wires a new FeedCache to a provider that reads through FeedSystem's downloader, and to a ref
	 * factory that fills absent keys. init is called last, once both are set.
	 */
	private FeedCache feedCache()
	{
		FeedCache cache = new FeedCache(main);
		cache.setFeedProvider(new FeedCacheProvider(new CyvoTiaFeedReader(), SystemManager.getInstance().getFeedSystem().getFeedDownloader()));
		cache.setObjectFactory(new FeedCacheRefFactory(cache));
		cache.init(main);
		return cache;
	}

	@Test
	public void feedCacheAsFeedStoreLoadsFeed() throws Exception
	{
		start();
		waitFor(() -> titles().length() > 0);
		// A load asked of a fresh cache right after init is not lost before its queue's runner waits.
		AtomicInteger done = new AtomicInteger();
		// Forty fresh caches are each asked once right after init. The wait then needs all forty
		// callbacks, so a load that was lost would stop the count short.
		for (int i = 0; i < 40; i++)
			feedCache().get(HOME, new ICallback<CacheFeedRef>()
			{
				public void onCompleteImmediate(CacheFeedRef ref, Integer result) {}
				public void onCompleteUI(CacheFeedRef ref, Integer result) { done.incrementAndGet(); }
				public void onError(Exception e, Integer result) {}
				public void onMessage(String message) {}
			});
		waitFor(() -> done.get() == 40);

		FeedCache cache = feedCache();
		// Making this cache the feed store sends the News load through it, and the entry is then
		// read back from the cache by feed URL and entry id.
		SystemManager.getInstance().getFeedSystem().setFeedStore(cache);

		SystemManager.getInstance().getHistorySystem().go(main, "http://localhost:8765/feeds/news.xml", "News", R.id.feedview);
		waitFor(() -> titles().equals("News item one;News item two;"));
		assertEquals("News item two", cache.getFeedEntry("http://localhost:8765/feeds/news.xml", "news-2").getTitle());
	}
}
