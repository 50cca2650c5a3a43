package com.cyvotia.app483468.util;

import com.cyvotia.app483468.error.ErrorHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helper class to parse, format, and otherwise manipulate dates.
 */
public final class DateUtils {
	/*
	 * Not sure how thread-safe these parsers are. Saving invoking "new" in a
	 * loop. If they aren't, then we will need to on-demand instantiate them
	 * every time they are accessed.
	 */
	/**
	 * RFC822
	 */
	public static final DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	/**
	 * Alternate RFC822. No seconds present format.
	 */
	public static final DateFormat FEED_ENTRY_PARSER_ALT = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);
	/**
	 * Default date format for RSS messages.
	 */
	public static final DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat(
			"dd MMM yyyy h:mm a");
	public static final DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat(
			"h:mm a");
	public static final DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat(
			"MM/dd h:mm a");

	/**
	 * RFC3339
	 */
	public static final DateFormat ISO8601 = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSSz");

	/**
	 * Accepts input ending in "Z" or in a six-character offset such as "+05:30"; input shorter
	 * than six characters throws ParseException.
	 */
	public static Date parseISO8601(String input) throws ParseException {
		/*
		 * Rewrite the trailing zone ("Z" or "+hh:mm") as "GMT..." so that the
		 * "z" pattern can parse it.
		 */
		String iso8601;
		// Example: "2011-03-04T10:15:30.000Z" becomes "2011-03-04T10:15:30.000GMT-00:00".
		if (input.endsWith("Z")) {
			iso8601 = input.substring(0, input.length() - 1) + "GMT-00:00";
		} else {
			final int inset;
			inset = 6;
			if (input.length() < inset) {
				throw new ParseException(input, 0);
			}
			// Example: "...30.000+05:30" splits into "...30.000" and "+05:30", giving
			// "...30.000GMT+05:30".
			final String s0 = input.substring(0, input.length() - inset);
			final String s1 = input
					.substring(input.length() - inset, input.length());
			iso8601 = s0 + "GMT" + s1;
		}
		return ISO8601.parse(iso8601);
	}

	/**
	 * Tries RFC822 with seconds, then ISO8601, then RFC822 without seconds; returns null when all
	 * three fail.
	 */
	public static Date parseRSSDate(final String pubDate) {

		Date result = null;
		try {
			result = FEED_ENTRY_PARSER.parse(pubDate);
		} catch (final Exception e) {
			try {
				result = parseISO8601(pubDate);
			} catch (final ParseException e1) {
				// sometimes people mix and match
				try {
					result = FEED_ENTRY_PARSER_ALT.parse(pubDate);
				} catch (final ParseException e2) {
					// Logs the first parser's exception, not the later ones.
					ErrorHandler.handleWarning(pubDate, e);
					// we can live without a parseable date
				}
			}
		}

		return result;
	}
}
