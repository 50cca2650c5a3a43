package com.cyvotia.app483468.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable wrapper intended to track the {@link android.graphics.Bitmap}
 * and to protect against drawing attempts when the Bitmap has been purged. If
 * we have any moments when the Bitmap isn't ready for us, we want to avoid the
 * crashes that happen when the code tries to draw the dead Bitmap.
 */
public class SafeBitmapDrawable extends BitmapDrawable {

	/**
	 * Kept as its own field so draw() and isRecycled() can check the bitmap passed in, which may
	 * be null.
	 */
	private Bitmap bmp;

	public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		bmp = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		// Skipping the draw leaves the area blank instead of drawing a recycled bitmap, which
		// throws.
		if (bmp != null && !bmp.isRecycled()) {
			super.draw(canvas);
		}
	}

	public boolean isRecycled() {
		return (bmp == null || bmp.isRecycled());
	}

	public void recycle() {
		if (bmp != null) {
			bmp.recycle();
		}
	}
}
