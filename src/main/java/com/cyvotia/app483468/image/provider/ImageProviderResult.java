/*
 * Holds the decoded Bitmap of one image load; getData returns whatever setData stored last, or
 * null before any set.
 */
package com.cyvotia.app483468.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app483468.provider.ProviderResult;

public final class ImageProviderResult extends ProviderResult<Bitmap> {
	private Bitmap image;
	public ImageProviderResult() {
	}
	@Override
	public Bitmap getData() {
		return image;
	}
	public void setData(Bitmap image) {
		this.image = image;
	}
}
