/*
 * Overrides only skip, looping on the wrapped stream's skip and reading one byte whenever it makes
 * no progress. It returns fewer than n bytes only at the end of the stream.
 */
package com.cyvotia.app483468.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets BitmapFactory decode from network streams whose skip() gives up early: skip() here keeps
 * going until n bytes are skipped or the stream ends.
 */
public class PatchInputStream extends FilterInputStream {

	public PatchInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			long step = in.skip(n - skipped);
			if (step == 0) {
				// skip() may return 0 before the end: read a byte to tell the two apart
				if (read() < 0) {
					break;
				}
				step = 1;
			}
			skipped += step;
		}
		return skipped;
	}
}
