/*
 * Runs the primary downloader into an in-memory buffer and copies that buffer to the caller's
 * stream only when the primary succeeds; on any other code it logs and lets the fallback write
 * straight to the stream. init and destroy pass through to both downloaders, primary first.
 */
package com.cyvotia.app483468.net;

import android.content.Context;

import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.systems.LogSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads with the primary downloader and, when that fails, with the fallback. The primary's
 * body is buffered, so a failed partial download never reaches the stream.
 */
public class FallbackDownloader implements IDownloader {

	private final IDownloader primary;
	private final IDownloader fallback;

	public FallbackDownloader(IDownloader primary, IDownloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}

	public void init(Context context) {
		primary.init(context);
		fallback.init(context);
	}

	public int get(String url, OutputStream out, ICallback<?> callback) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int result = primary.get(url, buffer, callback);
		// Only the bits under Result.MASK decide success, but the unmasked code is returned, so
		// any extra bits the primary set still reach the caller.
		if ((result & Result.MASK) == Result.SUCCESS) {
			try {
				buffer.writeTo(out);
				return result;
			} catch (IOException e) {
				// A failed copy ends with an I/O error and does not try the fallback, because the
				// primary's download itself succeeded.
				LogSystem.getLogger().warn("Writing [" + url + "] failed", e);
				return Result.RESULT_FAIL_IO_ERROR;
			}
		}
		LogSystem.getLogger().info("Primary download of [" + url + "] gave " + Result.decode(result) + ", trying the fallback");
		return fallback.get(url, out, callback);
	}

	public void destroy(Context context) {
		primary.destroy(context);
		fallback.destroy(context);
	}
}
