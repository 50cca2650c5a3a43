/*
 * Caches ImageCacheRef entries by string key, with time-to-live expiry and capacity limits that
 * all come from SystemConfig with built-in defaults. The constructor sets entry-count bounds. init
 * then applies TTL, byte limit and reap interval, and picks the byte-limit key by whether external
 * storage is available. Both put overloads attach this cache to the ref, so the ref can reach the
 * image provider when it loads.
 */
package com.cyvotia.app483468.image.cache;

import android.content.Context;

import com.cyvotia.app483468.cache.async.AsyncTTLCache;
import com.cyvotia.app483468.config.SystemConfig;
import com.cyvotia.app483468.image.provider.ImageProvider;
import com.cyvotia.app483468.util.StorageUtils;

public class ImageCache extends AsyncTTLCache<String, ImageCacheRef> {
	
	private ImageProvider imageProvider;
	
	public ImageCache(Context context) {
		super(context, 
				SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1), 
				SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200));
	}
	
	@Override
	public final void init(Context context) {
		super.init(context);
		setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL",
				// 10 minutes
				600000l));
		// Both branches default to the same byte limit, but each reads its own config key.
		if (StorageUtils.isExternalStorageAvailable()) {
			// 5 MB
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty(
					"image.cache.maxSDCapacityBytes", 5242880l));
		} else {
			// 5 MB
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty(
					"image.cache.maxCapacityBytes", 5242880l));
		}
		setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", 
				// 1 minute
				60000l));
	}

	public final ImageProvider getImageProvider() {
		return imageProvider;
	}

	public final void setImageProvider(ImageProvider imageProvider) {
		this.imageProvider = imageProvider;
	}
	
	@Override
	public boolean put(String strKey, ImageCacheRef object) {
		// The ref reaches getImageProvider through this back-reference, so it must be set before
		// the entry can load from the provider.
		object.setCache(this);
		return super.put(strKey, object);
	}
	
	@Override
	public boolean put(String strKey, ImageCacheRef object, long ttl) {
		object.setCache(this);
		return super.put(strKey, object, ttl);
	}
	
}
