package com.cyvotia.app483468.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Utility functions for working with {@link Exception}'s and their subclasses.
 */
public final class ErrorUtils {

	/**
	 * Cuts the trace to at most inMaxLength characters; a negative length makes substring throw.
	 */
	public static final String stackTraceToString(final Throwable e,
			final int inMaxLength) {
		String result = stackTraceToString(e);
		if (result != null && result.length() > inMaxLength) {
			result = result.substring(0, inMaxLength);
		}
		return result;
	}

	public static final String stackTraceToString(final Throwable e) {
		// The message is only a fallback, returned if flushing the writer throws.
		String result = e.getMessage();
		final Writer writer = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(writer, true);
		e.printStackTrace(printWriter);
		try {
			printWriter.flush();
			writer.flush();
			result = writer.toString();
		} catch (final IOException oops) {
			// ignore it since this is only informational anyway.
		}
		return result;
	}
}
