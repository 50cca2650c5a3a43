/*
 * Builds the image pipeline on creation: an HttpClient downloader and a URL downloader combined in
 * a FallbackDownloader, an image provider over it, and an image cache using the provider. The
 * cache's saved contents are then restored from a store named image.cache. Contents are saved back
 * on destroy, and pause and resume are forwarded to the cache.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;

import com.cyvotia.app483468.cache.store.AndroidCacheStore;
import com.cyvotia.app483468.config.SystemConfig;
import com.cyvotia.app483468.image.cache.ImageCache;
import com.cyvotia.app483468.image.cache.ImageCacheRef;
import com.cyvotia.app483468.image.cache.ImageCacheRefFactory;
import com.cyvotia.app483468.image.provider.ImageProvider;
import com.cyvotia.app483468.net.FallbackDownloader;
import com.cyvotia.app483468.net.HttpClientDownloader;
import com.cyvotia.app483468.net.IDownloader;
import com.cyvotia.app483468.net.URLDownloader;

public class CacheSystem extends BaseSystem {

	private ImageCache imageCache;
	private IDownloader imageDownloader;
	private ImageProvider imageProvider;
	private AndroidCacheStore<String, ImageCacheRef, ImageCache> imageStore;
	
	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		
		final HttpClientDownloader httpImageDownloader = new HttpClientDownloader(context);
		final URLDownloader androidImageDownloader = new URLDownloader(context);
		
		// Both downloaders share one byte limit; the default passed is 5 * 1024 * 1024 = 5,242,880
		// bytes.
		httpImageDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		androidImageDownloader.setMaxDataSizeBytes(httpImageDownloader.getMaxDataSizeBytes());
		imageDownloader = new FallbackDownloader(httpImageDownloader, androidImageDownloader);
		imageDownloader.init(context);

		imageProvider = new ImageProvider(imageDownloader);

		imageCache = new ImageCache(context);
		imageCache.setImageProvider(imageProvider);
		
		imageCache.setObjectFactory(new ImageCacheRefFactory(imageCache));
		imageCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("image.cache.maxAttempts", 5));
		
		
		// init runs after the provider, object factory and attempt limit are set, and restore runs
		// only after init.
		imageCache.init(context);
		
		imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");
		restore(context);
		return true;
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		save(context);
	}

	@Override
	public void onPause(Context context) throws Exception {
		if (imageCache != null) {
			imageCache.pause();
		}
		super.onPause(context);
	}

	@Override
	public void onResume(Context context) throws Exception {
		if (imageCache != null) {
			imageCache.resume();
		}
		super.onResume(context);
	}

	public ImageCache getImageCache() {
		return imageCache;
	}
	
	public void save(Context context) throws Exception {
		imageStore.save(context, imageCache);
	}
	
	public void restore(Context context) throws Exception {
		imageStore.restore(context, imageCache);
	}

	/**
	 * Unlike doOnDestroy, this tears down the cache and provider themselves, does not save first,
	 * and is not called by the lifecycle methods here.
	 */
	public void destroy(Context context) throws Exception {
		if (imageCache != null) {
			imageCache.destroy(context);
		}
		if (imageProvider != null) {
			imageProvider.destroy(context);
		}
	}
}
