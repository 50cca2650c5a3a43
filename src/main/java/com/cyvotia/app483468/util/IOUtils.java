/*
 * Buffers the whole stream in memory using 4096-byte reads, then decodes it once. An unknown
 * charset name throws UnsupportedEncodingException, an IOException, only after everything has been
 * read.
 */
package com.cyvotia.app483468.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IOUtils {

	/**
	 * Reads the stream to its end and decodes it with the named charset. The stream is left open.
	 */
	public static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toString(charset);
	}
}
