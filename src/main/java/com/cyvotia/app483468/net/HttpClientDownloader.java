package com.cyvotia.app483468.net;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Downloads through Apache's HTTP client; one pooled client from init to destroy.
 */
public class HttpClientDownloader extends BaseDownloader {

	private CloseableHttpClient client;

	public HttpClientDownloader(Context context) {
		super(context);
	}

	public synchronized void init(Context context) {
		if (client == null) {
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
					.setSocketTimeout(TIMEOUT_MS).build();
			client = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
		}
	}

	@Override
	protected int download(String url, OutputStream out) throws IOException {
		CloseableHttpClient client = this.client;
		if (client == null) {
			throw new IOException("Downloader destroyed");
		}
		CloseableHttpResponse response;
		try {
			response = client.execute(new HttpGet(url));
		} catch (ClientProtocolException e) {
			// No host, or a scheme the client does not speak
			throw new MalformedURLException(e.getMessage());
		} catch (IllegalStateException e) {
			// Destroyed while this download started
			throw new IOException(e);
		}
		try {
			HttpEntity entity = response.getEntity();
			int result = check(response.getStatusLine().getStatusCode(), entity != null ? entity.getContentLength() : 0);
			return result != 0 || entity == null ? result : copy(entity.getContent(), out);
		} finally {
			response.close();
		}
	}

	public synchronized void destroy(Context context) {
		if (client != null) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
			client = null;
		}
	}
}
