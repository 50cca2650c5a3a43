/*
 * Opens a fresh HttpURLConnection for each download, asks check about the status and length, then
 * copies the body. Nothing is shared between calls, so init and destroy are empty.
 */
package com.cyvotia.app483468.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads through the platform's HttpURLConnection.
 */
public class URLDownloader extends BaseDownloader {

	public URLDownloader(Context context) {
		super(context);
	}

	/**
	 * HttpURLConnection keeps its own connection pool: nothing to set up.
	 */
	public void init(Context context) {
	}

	@Override
	protected int download(String url, OutputStream out) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		// Any url whose connection is not HTTP, such as a file url, is reported as malformed;
		// https connections are HttpURLConnection subclasses and pass this test.
		if (!(connection instanceof HttpURLConnection)) {
			throw new MalformedURLException("Not an http url: " + url);
		}
		HttpURLConnection http = (HttpURLConnection) connection;
		http.setConnectTimeout(TIMEOUT_MS);
		http.setReadTimeout(TIMEOUT_MS);
		try {
			int result = check(http.getResponseCode(), http.getContentLengthLong());
			if (result != 0) {
				return result;
			}
			// The body stream is opened only after check returns zero, because HttpURLConnection
			// throws from getInputStream on error statuses.
			InputStream in = http.getInputStream();
			try {
				return copy(in, out);
			} finally {
				in.close();
			}
		} finally {
			http.disconnect();
		}
	}

	/**
	 * Each download disconnects its own connection: nothing is held between downloads.
	 */
	public void destroy(Context context) {
	}
}
