/*
 * Builds ImageCacheRef entries for a key. The key becomes the ref's url, and thumbnail width and
 * height come from SystemConfig with a default of 100. Each ref is bound to the given ImageCache
 * so it can use the provider before it is put.
 */
package com.cyvotia.app483468.image.cache;

import com.cyvotia.app483468.cache.ICacheableFactory;
import com.cyvotia.app483468.config.SystemConfig;

public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef> {

    private ImageCache imageCache;

    public ImageCacheRefFactory(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

	@Override
	public ImageCacheRef create(String key) {
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(key);
		ref.setThumbnailWidth(SystemConfig.getInstance()
				.getIntProperty("image.thumbnail.width", 100));
		ref.setThumbnailHeight(SystemConfig.getInstance()
				.getIntProperty("image.thumbnail.height", 100));
		ref.setCache(imageCache);
		return ref;
	}
}
