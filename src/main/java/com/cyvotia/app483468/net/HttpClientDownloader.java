/*
 * Keeps one pooled Apache client between init and destroy and runs each download through it: check
 * judges the status code and length first, and only a zero result lets the body be copied to the
 * stream. Calling init while a client exists does nothing; after destroy, init builds a fresh one.
 */
package com.cyvotia.app483468.net;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Downloads through Apache's HTTP client; one pooled client, safe for parallel downloads, from
 * init to destroy.
 */
public class HttpClientDownloader extends BaseDownloader {

	private DefaultHttpClient client;

	public HttpClientDownloader(Context context) {
		super(context);
	}

	public synchronized void init(Context context) {
		if (client == null) {
			client = new DefaultHttpClient(new PoolingClientConnectionManager());
			HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MS);
		}
	}

	@Override
	protected int download(String url, OutputStream out) throws IOException {
		// Reads the field once, so a destroy on another thread cannot null it partway through this
		// call; a client shut down meanwhile throws IllegalStateException instead.
		DefaultHttpClient client = this.client;
		if (client == null) {
			throw new IOException("Downloader destroyed");
		}
		HttpGet get = new HttpGet(url);
		HttpResponse response;
		try {
			response = client.execute(get);
		} catch (ClientProtocolException e) {
			// No host, or a scheme the client does not speak
			throw new MalformedURLException(e.getMessage());
		} catch (IllegalStateException e) {
			// Destroyed while this download started
			throw new IOException(e);
		}
		HttpEntity entity = response.getEntity();
		try {
			// A response without an entity counts as length 0; if check then returns zero, that
			// zero is returned and nothing is copied.
			int result = check(response.getStatusLine().getStatusCode(), entity != null ? entity.getContentLength() : 0);
			return result != 0 || entity == null ? result : copy(entity.getContent(), out);
		} finally {
			// Frees the connection; a body left unread is dropped with it.
			get.abort();
			EntityUtils.consumeQuietly(entity);
		}
	}

	public synchronized void destroy(Context context) {
		if (client != null) {
			// Shutting down the manager closes the pooled connections, and nulling the field makes
			// any later download throw an IOException until init runs again.
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
}
