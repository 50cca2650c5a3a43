/*
 * Subclasses implement download, calling check on the response status and announced length and
 * copy for the body. get wraps download with a network check and maps thrown exceptions to Result
 * codes, logging each failure with its url. Every path out of get therefore yields a code: copy's
 * success, a check failure or a mapped exception. The size limit is shared by check and copy and
 * can be changed through the setter.
 */
package com.cyvotia.app483468.net;

import android.content.Context;

import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.util.ConnectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * What the downloaders share: the size limit, the network check, the mapping of a response's
 * status and of failures to Result codes, and the copying of the body.
 */
public abstract class BaseDownloader implements IDownloader {

	/**
	 * Available to subclasses; nothing in this class applies it.
	 */
	protected static final int TIMEOUT_MS = 20000;

	protected final Context context;
	/**
	 * 5 * 1024 * 1024 is 5,242,880 bytes.
	 */
	private long maxDataSizeBytes = 5 * 1024 * 1024;

	protected BaseDownloader(Context context) {
		this.context = context;
	}

	public final long getMaxDataSizeBytes() {
		return maxDataSizeBytes;
	}

	public final void setMaxDataSizeBytes(long maxDataSizeBytes) {
		this.maxDataSizeBytes = maxDataSizeBytes;
	}

	public final int get(String url, OutputStream out, ICallback<?> callback) {
		// When offline, no request is made at all.
		if (!ConnectionUtils.isNetworkAvailable(context)) {
			return Result.RESULT_FAIL_NO_CONNECTION;
		}
		try {
			return download(url, out);
		} catch (InterruptedIOException e) {
			// Socket and connect timeouts
			return fail(url, e, Result.RESULT_FAIL_TIMEOUT);
		} catch (MalformedURLException e) {
			return fail(url, e, Result.RESULT_FAIL_INVALID_URL);
		} catch (IllegalArgumentException e) {
			return fail(url, e, Result.RESULT_FAIL_INVALID_URL);
		} catch (UnknownHostException e) {
			return fail(url, e, Result.RESULT_FAIL_NO_CONNECTION);
		} catch (SocketException e) {
			// Refused, unreachable or reset connections
			return fail(url, e, Result.RESULT_FAIL_NO_CONNECTION);
		} catch (IOException e) {
			// This catch must stay last: every other caught type except IllegalArgumentException
			// is an IOException, and a broader catch placed before them would not compile.
			return fail(url, e, Result.RESULT_FAIL_IO_ERROR);
		}
	}

	private int fail(String url, Exception e, int result) {
		LogSystem.getLogger().warn("Download of [" + url + "] failed: " + Result.decode(result), e);
		return result;
	}

	/**
	 * Fetches the url and returns check(...) of its response, or copy(...) of its body.
	 */
	protected abstract int download(String url, OutputStream out) throws IOException;

	/**
	 * The result that a response's status and announced length (-1 when unknown) give before
	 * its body is read; 0 when the body should be read.
	 */
	protected final int check(int status, long length) {
		// Checked before the range test, so 404 and 410 report not found rather than a plain IO
		// error. Any other status outside 200 to 299, a 301 redirect for one, is an IO error.
		if (status == 404 || status == 410) {
			return Result.RESULT_FAIL_NOT_FOUND;
		}
		if (status < 200 || status > 299) {
			return Result.RESULT_FAIL_IO_ERROR;
		}
		// An unknown length of -1 always passes. With the default limit, an announced length of
		// 6,000,000 bytes fails before any body is read.
		return length > maxDataSizeBytes ? Result.RESULT_FAIL_DATA_TOO_LARGE : 0;
	}

	/**
	 * Copies the body, stopping as soon as it passes the max data size.
	 */
	protected final int copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		long total = 0;
		// The total is counted before writing, so the chunk that crosses the limit is never
		// written. With a limit of 10,000 and two 8,192-byte reads, only the first 8,192 bytes
		// reach out.
		for (int n; (n = in.read(buffer)) != -1;) {
			total += n;
			if (total > maxDataSizeBytes) {
				return Result.RESULT_FAIL_DATA_TOO_LARGE;
			}
			out.write(buffer, 0, n);
		}
		return Result.RESULT_SUCCESS;
	}
}
