/*
 * Returns the Context's internal cache directory, creating it if missing; a failed creation is
 * only logged, so the directory is returned even if it does not exist.
 */
package com.cyvotia.app483468.storage;

import android.content.Context;

import com.cyvotia.app483468.systems.LogSystem;

import java.io.File;

public class InternalCacheStorageManager implements IStorageManager {

    @Override
    public File getAppStoragePath(Context context) {
        File internalCache = context.getCacheDir();
        if (! internalCache.exists() && ! internalCache.mkdirs()) {
            LogSystem.getLogger().warn("Failed to create cache path [" + internalCache + "]");
        }
        return internalCache;
    }
}
