package com.cyvotia.app483468.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app483468.cache.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

	private static BackendServer backend;
	private static String host;
	private static String feed;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = BackendServer.start(0, new File("stubs/backend/data"));
		host = "http://localhost:" + backend.getPort();
		feed = host + "/feeds/home.xml";
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	private static byte[] body() throws Exception {
		return Files.readAllBytes(new File("stubs/backend/data/feeds/home.xml").toPath());
	}

	@Test
	public void bothDownloadersGiveTheResultThatFits() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (BaseDownloader downloader : new BaseDownloader[] { new HttpClientDownloader(context), new URLDownloader(context) }) {
			downloader.init(context);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			assertEquals(Result.RESULT_SUCCESS, downloader.get(feed, out, null));
			assertArrayEquals(body(), out.toByteArray());
			assertEquals(Result.RESULT_FAIL_NOT_FOUND, downloader.get(host + "/feeds/none.xml", new ByteArrayOutputStream(), null));
			assertEquals(Result.RESULT_FAIL_NO_CONNECTION, downloader.get("http://localhost:1/feeds/home.xml", new ByteArrayOutputStream(), null));
			downloader.setMaxDataSizeBytes(body().length - 1);
			assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, downloader.get(feed, new ByteArrayOutputStream(), null));
			downloader.destroy(context);
		}
	}

	@Test
	public void theFallbackDownloadsWhenThePrimaryFails() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		HttpClientDownloader primary = new HttpClientDownloader(context);
		primary.setMaxDataSizeBytes(10);
		FallbackDownloader downloader = new FallbackDownloader(primary, new URLDownloader(context));
		downloader.init(context);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Nothing of the primary's failed download reaches the stream.
		assertEquals(Result.RESULT_SUCCESS, downloader.get(feed, out, null));
		assertArrayEquals(body(), out.toByteArray());
		assertEquals(Result.RESULT_FAIL_NOT_FOUND, downloader.get(host + "/feeds/none.xml", new ByteArrayOutputStream(), null));
		downloader.destroy(context);
	}
}
