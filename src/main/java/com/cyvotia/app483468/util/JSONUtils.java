/*
 * Reads and writes JSONObjects over streams. It also reads properties with a default value when
 * the key is absent or holds JSON null: an empty string, false, or null.
 */
package com.cyvotia.app483468.util;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * General helper class for working with JSON objects.
 * 
 */
public final class JSONUtils {

	public static final JSONObject read(final InputStream inStream)
			throws Exception {
		final String jsonStr = IOUtils.read(inStream, "UTF-8");
		// Text that is not a valid JSON object throws JSONException.
		return new JSONObject(jsonStr);
	}

	public static final void write(final JSONObject inJSONObj,
			final OutputStream outStream) throws Exception {
		// The bytes use the platform default charset, not the UTF-8 used by read.
		outStream.write(inJSONObj.toString().getBytes());
		// The stream is flushed but left open, so the caller must close it.
		outStream.flush();
	}

	public static String getStringValue(final JSONObject inJSON,
			final String inProp)
			throws JSONException {
		// has() is false when the key is absent, and isNull() is true for JSONObject.NULL. Either
		// case returns the default.
		if (!inJSON.has(inProp) || inJSON.isNull(inProp)) {
			return "";
		}
		return inJSON.getString(inProp);
	}

	public static boolean getBooleanValue(final JSONObject inJSON,
			final String inProp)
			throws JSONException {
		if (!inJSON.has(inProp) || inJSON.isNull(inProp)) {
			return false;
		}
		return inJSON.getBoolean(inProp);
	}

	public static Object getValue(final JSONObject inJSON, final String inProp)
			throws JSONException {
		if (!inJSON.has(inProp) || inJSON.isNull(inProp)) {
			return null;
		}
		return inJSON.get(inProp);
	}
}
