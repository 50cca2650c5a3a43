/*
 * Bitmap helpers for density-aware scaling and for decoding from a file or stream. Both sizing
 * methods turn dip sizes into pixels with the display density from SystemManager, then scale
 * through resize.
 */
package com.cyvotia.app483468.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app483468.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image utility methods. Currently this is pretty much just resize.
 * 
 */
public final class ImageUtils {

	public static final Bitmap getAsThumbnail(final Bitmap inBMP,
			final int inWidth, final int inHeight) {
		// scale the value by the display density
		float scaleFactor = 1.0f;

		int actualWidth = inBMP.getWidth();
		int actualHeight = inBMP.getHeight();
		// Without display metrics the scale factor stays 1 and the bitmap's raw pixel size is
		// used.
		if (SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null) {
			scaleFactor = SystemManager.getInstance().getDeviceSystem()
					.getDisplayMetrics().density;
			actualWidth = inBMP.getScaledWidth(SystemManager.getInstance()
					.getDeviceSystem().getDisplayMetrics());
			actualHeight = inBMP.getScaledHeight(SystemManager.getInstance()
					.getDeviceSystem().getDisplayMetrics());
		}
		// Math.ceil rounds up. For example, 50 dip at density 1.5 gives 75 pixels, and 50 dip at
		// density 1.33 gives 67.
		int initialInWidth = (int) Math.ceil(inWidth * scaleFactor);
		int initialInHeight = (int) Math.ceil(inHeight * scaleFactor);

		// For a 200x100 bitmap with an 80x80 request at density 1, the aspect ratio is 2.0, so the
		// height becomes 40 and the result is 80x40. A 100x200 bitmap gives 40x80, and a square
		// bitmap keeps 80x80.
		float aspectRatio = (float) actualWidth / actualHeight;
		if (actualWidth > actualHeight) {
			// landscape: reduce height by ratio
			initialInHeight = (int) (initialInHeight / aspectRatio);
		} else if (actualHeight > actualWidth) {
			// portrait: reduce width by ratio
			initialInWidth = (int) (initialInWidth * aspectRatio);
		}

		return resize(inBMP, initialInWidth, initialInHeight);
	}

	public static final Bitmap resizeDIP(final Bitmap inBMP,
			final int inWidthDIP, final int inHeightDIP) {
		// scale the value by the display density
		final float scaleFactor = SystemManager.getInstance().getDeviceSystem()
				.getDisplayMetrics().density;
		// The aspect ratio is not kept: the bitmap is stretched to exactly the requested size.
		final int initialInWidth = (int) Math.ceil(inWidthDIP * scaleFactor);
		final int initialInHeight = (int) Math.ceil(inHeightDIP * scaleFactor);

		return resize(inBMP, initialInWidth, initialInHeight);
	}

	public static final Bitmap resize(final Bitmap inBMP, final int inWidth,
			final int inHeight) {
		// Passing true turns on bilinear filtering while scaling.
		return Bitmap.createScaledBitmap(inBMP, inWidth, inHeight, true);
	}

	public static final Bitmap load(final File inFile) throws IOException {
		InputStream is = null;
		Bitmap result = null;
		try {
			// A missing file gives null rather than an exception.
			if (inFile.exists()) {
				is = new FileInputStream(inFile);
				result = load(is);
			}
		} finally {
			// The stream is closed even when decoding throws.
			if (is != null) {
				is.close();
			}
		}
		return result;
	}

	public static final Bitmap load(final InputStream is) {
		// BitmapFactory returns null when the data cannot be decoded.
		return BitmapFactory.decodeStream(is);
	}
}
