/*
 * Resolves a cache directory at Android/data/<package>/cache/ under the external storage root,
 * falling back to the inherited internal cache directory when external storage is unavailable or
 * the directory cannot be created.
 */
package com.cyvotia.app483468.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {

    /**
     * Resolved once and kept here; while it is non-null, getAppStoragePath returns it without
     * checking storage again.
     */
    protected File path = null;
    
    @Override
    public File getAppStoragePath(Context context) {
        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
                if (!path.exists()) {
                    if (!path.mkdirs()) {
                        LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                        path = super.getAppStoragePath(context);
                    }
                }
            } else {
                path = super.getAppStoragePath(context);
            }
        }
        return path;
    }
}
