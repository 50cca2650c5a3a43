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
import com.cyvotia.app483468.orm.EntityMerger;
import com.cyvotia.app483468.orm.MergeResult;
import com.cyvotia.app483468.util.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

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
		Feed feed = new CyvoTiaFeedReader().read("u", new FileInputStream("stubs/backend/data/feeds/home.xml"));
		assertEquals("u", feed.getUrl());
		assertEquals("Feed Reader Home", feed.getTitle());
		assertEquals("http://localhost:8765/", feed.getBaseUrl());
		Entity one = feed.findByUrl("home-1");
		assertEquals("Home item one", one.getTitle());
		assertEquals("http://localhost:8765/stories/one.html", one.getLink());
		assertEquals("The mayor talks about the new library in this week's podcast.", one.getSummary());
		assertTrue(one.getContent().startsWith("<p>The mayor talks"));
		assertEquals(DateUtils.parseRSSDate("Mon, 03 Jun 2024 09:15:00 GMT"), one.getPubdate());
		assertEquals("Jane Porter", one.getAuthorName());
		assertEquals("Podcast", one.getCategory());
		assertEquals("http://localhost:8765/media/mayor.mp3", one.getPlayableAudioUrl());
		assertEquals("audio/mpeg", one.getPlayableMediaType());
		assertEquals("http://localhost:8765/media/parade.mp4", feed.get(1).getPlayableVideoUrl());
		assertEquals("news@example.com (Tom Reed)", feed.get(1).getAuthorName());
		assertEquals("51.5074", feed.get(2).getGeoPointLat());
		assertEquals("-0.1278", feed.get(2).getGeoPointLong());
		Entity photo = new CyvoTiaFeedReader().read("p", new FileInputStream("stubs/backend/data/feeds/photos.xml")).get(0);
		assertEquals("http://localhost:8765/images/1.png", photo.getImageUrl());
		assertEquals("http://localhost:8765/images/1.png", photo.getThumbnailUrl());

		String bare = "<rss version='2.0'><channel><title>T</title><item><title>A</title><link>http://x/a</link>"
				+ "<description>d</description></item><item><title>no url</title></item></channel></rss>";
		feed = new CyvoTiaFeedReader().read("b", new ByteArrayInputStream(bare.getBytes("UTF-8")));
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
			new CyvoTiaFeedReader().read("x", new FileInputStream("stubs/backend/data/feeds/broken.xml"));
			fail();
		}
		catch (SAXException expected)
		{
		}
	}

	@Test
	public void mergerCreatesUpdatesAndDeletes()
	{
		final Set<String> stored = new TreeSet<String>(Arrays.asList("b", "c", "d"));
		final List<String> messages = new ArrayList<String>();
		List<Entity> in = new ArrayList<Entity>();
		for (String url : new String[] { "a", "b", "c" })
		{
			Entity e = new Entity();
			e.setUrl(url);
			in.add(e);
		}
		MergeResult result = new EntityMerger<Entity, String>()
		{
			public Collection<String> getMatchingIdentifiers(Collection<Entity> entities)
			{
				List<String> ids = new ArrayList<String>();
				for (Entity e : entities)
					if (stored.contains(e.getUrl()))
						ids.add(e.getUrl());
				return ids;
			}

			public Collection<String> getAllIdentifiers()
			{
				return new TreeSet<String>(stored);
			}

			public boolean delete(String id)
			{
				return stored.remove(id);
			}

			public int delete(Collection<String> ids)
			{
				stored.removeAll(ids);
				return ids.size();
			}

			public int create(Collection<Entity> entities)
			{
				for (Entity e : entities)
					stored.add(e.getUrl());
				return entities.size();
			}

			public int update(Collection<Entity> entities)
			{
				return entities.size();
			}
		}.merge(in, messages::add);
		assertEquals(1, result.created);
		assertEquals(2, result.updated);
		assertEquals(1, result.deleted);
		assertEquals(4, result.processed);
		assertEquals("[a, b, c]", stored.toString());
		assertEquals("Updating...100%", messages.get(messages.size() - 1));
	}

	@Test
	public void scrollListenerHoldsReloadWhileFlinging()
	{
		FeedAdapter adapter = new FeedAdapter(RuntimeEnvironment.getApplication(), new ThumbnailLoadCallBack(RuntimeEnvironment.getApplication()));
		FeedListScrollListener listener = new FeedListScrollListener(adapter);
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertFalse(adapter.isCanReload());
		adapter.markReloadPending();
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(adapter.isCanReload());
		assertFalse(adapter.isPendingReload());
	}
}
