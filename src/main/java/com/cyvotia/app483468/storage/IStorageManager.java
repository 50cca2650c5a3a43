package com.cyvotia.app483468.storage;

import android.content.Context;

import java.io.File;

/**
 * Classes implementing this interface should provide
 * access to resources on the appropriate storage.
 *
 */
public interface IStorageManager {
    
    /**
     * Returns the directory for this app's cached files. Implementations may fall back to internal
     * storage.
     */
    File getAppStoragePath(Context context);
}
