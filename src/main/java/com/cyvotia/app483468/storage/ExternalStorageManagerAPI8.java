/*
 * Does the parent's resolution, but asks the Context for its external cache directory instead of
 * building the path by hand, and caches the result in the inherited path field.
 */
package com.cyvotia.app483468.storage;

import android.content.Context;

import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager {
	@Override
    public File getAppStoragePath(Context context) {
        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                path = context.getExternalCacheDir();
                if (path != null && !path.exists()) {
                    if (!path.mkdirs()) {
                        LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                        path = super.getAppStoragePath(context);
                    }
                } else if (path == null) {
                    // A null external cache dir leaves path null, so the parent call runs its own
                    // hand-built external lookup, with the internal cache as that lookup's
                    // fallback.
                    path = super.getAppStoragePath(context);
                }
            } else {
                path = super.getAppStoragePath(context);
            }
        }
        return path;
    }
}
