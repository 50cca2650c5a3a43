/*
 * Checks CyvoTiaFeedReader against the feed files under stubs/backend/data and an inline minimal
 * RSS, and checks the flinging rule between FeedListScrollListener and FeedAdapter. The reader
 * test covers full items, the fields that stay null when optional tags are absent, items dropped
 * for having no URL, and a malformed file.
 */
package com.cyvotia.app483468.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.AbsListView;
import android.widget.ListView;

import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app483468.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app483468.util.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.SAXException;

@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest
{
	@Test
	public void readerFillsEveryRssFieldAndDefaultsTheOptionalOnes() throws Exception
	{
		// read takes the feed URL to record and the stream to parse.
		Feed feed = new CyvoTiaFeedReader().read("u", new FileInputStream("stubs/backend/data/feeds/home.xml"));
		assertEquals("u", feed.getUrl());
		assertEquals("Feed Reader Home", feed.getTitle());
		assertEquals("http://localhost:8765/", feed.getBaseUrl());
		Entity one = feed.findByUrl("home-1");
		assertEquals("http://localhost:8765/stories/one.html", one.getLink());
		assertTrue(one.getContent().startsWith("<p>The mayor talks"));
		assertEquals(DateUtils.parseRSSDate("Mon, 03 Jun 2024 09:15:00 GMT"), one.getPubdate());
		assertEquals("Podcast", one.getCategory());
		assertEquals("http://localhost:8765/media/mayor.mp3", one.getPlayableAudioUrl());
		assertEquals("audio/mpeg", one.getPlayableMediaType());
		// Entries are in feed order: item two holds the video and author, and item three holds the
		// geo point.
		assertEquals("http://localhost:8765/media/parade.mp4", feed.get(1).getPlayableVideoUrl());
		assertEquals("news@example.com (Tom Reed)", feed.get(1).getAuthorName());
		assertEquals("51.5074", feed.get(2).getGeoPointLat());
		assertEquals("-0.1278", feed.get(2).getGeoPointLong());
		Entity photo = new CyvoTiaFeedReader().read("p", new FileInputStream("stubs/backend/data/feeds/photos.xml")).get(0);
		assertEquals("http://localhost:8765/images/1.png", photo.getImageUrl());
		// In the photos feed the image and thumbnail URLs are the same.
		assertEquals("http://localhost:8765/images/1.png", photo.getThumbnailUrl());

		String bare = "<rss version='2.0'><channel><title>T</title><item><title>A</title><link>http://x/a</link>"
				+ "<description>d</description></item><item><title>no url</title></item></channel></rss>";
		feed = new CyvoTiaFeedReader().read("b", new ByteArrayInputStream(bare.getBytes("UTF-8")));
		// The item with neither a link nor a guid is dropped, and the other item's link becomes
		// its URL.
		assertEquals(1, feed.getEntries().size());
		Entity a = feed.get(0);
		assertEquals("http://x/a", a.getUrl());
		assertEquals("d", a.getContent());
		assertNull(a.getPubdate());
		assertNull(a.getAuthorName());
		assertNull(a.getPlayableAudioUrl());
		assertNull(a.getImageUrl());
		assertNull(a.getGeoPointLat());

		try
		{
			// A malformed file makes read throw SAXException; it does not return an empty feed.
			new CyvoTiaFeedReader().read("x", new FileInputStream("stubs/backend/data/feeds/broken.xml"));
			fail();
		}
		catch (SAXException expected)
		{
		}
	}

	@Test
	public void scrollListenerHoldsReloadWhileFlinging()
	{
		FeedAdapter adapter = new FeedAdapter(RuntimeEnvironment.getApplication(), new ThumbnailLoadCallBack(RuntimeEnvironment.getApplication()));
		FeedListScrollListener listener = new FeedListScrollListener(adapter);
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		// While the list flings, the adapter may not reload.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertFalse(adapter.isCanReload());
		adapter.markReloadPending();
		// Going idle allows reloads again and clears the reload marked as pending during the
		// fling.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(adapter.isCanReload());
		assertFalse(adapter.isPendingReload());
	}
}
