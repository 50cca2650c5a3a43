/*
 * Supplies the bitmap-specific steps for a UrlDataProvider: a fresh ImageProviderResult to fill,
 * the request's own file as the download target, and decoding of a stream into a Bitmap with a
 * status code. The download target is the request's file, and it is kept after the download. As a
 * result, the downloaded bytes stay on disk for later loads.
 */
package com.cyvotia.app483468.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.image.cache.ImageCacheRef;
import com.cyvotia.app483468.io.PatchInputStream;
import com.cyvotia.app483468.net.IDownloader;
import com.cyvotia.app483468.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class ImageProvider extends UrlDataProvider<Bitmap, ImageCacheRef, ImageProviderResult> {

	@Override
	public ImageProviderResult createResult() {
		return new ImageProviderResult();
	}

	public ImageProvider(IDownloader downloader) {
		super(downloader);
	}

	@Override
	public void loadFromStream(Context context, ImageProviderResult result,
			ImageCacheRef request, InputStream stream) throws Exception {
		// Lowercased so the extension check ignores case; for example "photo.JPG" becomes
		// "photo.jpg" and takes the PatchInputStream path.
		String cmpURL = request.getUrl().toLowerCase();
        try {
            Bitmap image = null;

            // jpg streams are decoded through a PatchInputStream wrapper
            if (cmpURL.endsWith("jpg"))
                image = BitmapFactory.decodeStream(new PatchInputStream(stream));
            else
                image = BitmapFactory.decodeStream(stream);

            // BitmapFactory returns null when the data cannot be decoded, and that case is
            // reported as RESULT_FAIL_NOT_FOUND.
            if (image != null) {
				result.setData(image);
				result.setResult(Result.RESULT_SUCCESS);
            }
            else
				result.setResult(Result.RESULT_FAIL_NOT_FOUND);
        } catch (OutOfMemoryError ex) {
        	// Running out of memory while decoding is passed to the error handler and then
        	// reported as a result code, instead of letting the Error propagate.
        	ErrorHandler.handleException(ex);
			result.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
        }		
	}
	@Override
	public boolean isRemoveTempFileAfterDownload() {
		// don't remove image, it's cached
		return false;
	}

	@Override
	public File getLocalTempFileForDownload(Context context, ImageCacheRef request) {
    	return request.getFile(context);
	}
}
