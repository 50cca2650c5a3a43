/*
 * Contract for downloaders: init comes before get and destroy comes after. HttpClientDownloader's
 * download throws while no client is set, and FallbackDownloader forwards all three calls.
 */
package com.cyvotia.app483468.net;

import android.content.Context;

import com.cyvotia.app483468.event.ICallback;

import java.io.OutputStream;

/**
 * Downloads a url's body into a stream.
 */
public interface IDownloader {

	public void init(Context context);

	/**
	 * Writes the body to out and returns a cache.Result code: RESULT_SUCCESS, or the failure
	 * that fits (not found, data too large, timeout, invalid url, no connection, I/O error).
	 */
	public int get(String url, OutputStream out, ICallback<?> callback);

	public void destroy(Context context);
}
