/*
 * Implements the cache and provider callbacks for an item that keeps a remote resource locally,
 * leaving reading, downloading and saving to subclasses. The url is both the cache key and the
 * source of the file name, so it must be set, by onPut or setUrl, before getFile is used. loadData
 * combines the two abstract loaders by their result codes. The attempts and last-result fields are
 * plain state that only their setters change.
 */
package com.cyvotia.app483468.cache.remote;

import android.content.Context;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.cache.async.IAsyncCacheable;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.provider.IProvidable;
import com.cyvotia.app483468.util.HashUtils;

import java.io.File;

/**
 * A cache item for a remote resource, kept as a local file named by the md5 of its url (the
 * cache key) in the storage system's folder. Loading tries the local store first, then the
 * provider; when the provider fails, a stale local copy is still served.
 */
public abstract class RemoteCachePersistable implements IAsyncCacheable<String>, IProvidable {

    protected String url;
    private int attempts = 0;
    private int lastResult = 0;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return url;
    }

    public File getFile(Context context) {
        File folder = SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context);
        // The file name depends only on the url, so the same url maps to the same file across
        // runs.
        return new File(folder, HashUtils.getMd5Hash(url));
    }

    /**
     * Returns RESULT_SUCCESS_FILE for a fresh local copy; otherwise the provider's result, saved
     * on success; when the provider fails and the local copy was only stale, that copy (read
     * again, since a failed provider load may have replaced the data) with
     * RESULT_SUCCESS_FILE | RESULT_SUCCESS_EXPIRED.
     */
    public <T> int loadData(Context context, ICallback<T> callback) {
        int local = loadFromLocalStore(context, callback);
        // Only an exact RESULT_SUCCESS_FILE returns early; a stale or failed local read falls
        // through to the provider.
        if (local == Result.RESULT_SUCCESS_FILE) {
            return local;
        }
        int remote = loadFromProvider(context, callback);
        // Only the masked status is compared, so extra flag bits in the provider's result do not
        // stop the save.
        if ((remote & Result.MASK) == Result.SUCCESS) {
            try {
                // A failed save is reported, but the provider's result is still returned as a
                // success.
                save(context);
            } catch (Exception e) {
                ErrorHandler.handleException(e);
            }
            return remote;
        }
        // For example, the local store returns RESULT_SUCCESS_EXPIRED and the provider fails. If
        // the second local read again returns RESULT_SUCCESS_EXPIRED, the caller gets the stale
        // copy with both bits set.
        if (local == Result.RESULT_SUCCESS_EXPIRED && loadFromLocalStore(context, callback) == local) {
            return Result.RESULT_SUCCESS_FILE | Result.RESULT_SUCCESS_EXPIRED;
        }
        return remote;
    }

    /**
     * The key is the url.
     */
    public boolean onPut(Context context, String key) {
        url = key;
        return true;
    }

    /**
     * Nothing to prepare: the data comes through loadData.
     */
    public boolean onGet(Context context) {
        return true;
    }

    /**
     * A forced removal deletes the local copy too.
     */
    public boolean onRemove(Context context, boolean forced) {
        // An unforced removal never touches the file, and deleting a file that is already gone
        // counts as success.
        return !forced || !getFile(context).exists() || getFile(context).delete();
    }

    /**
     * The size of the local copy.
     */
    public long getSizeInBytes(Context context) {
        // Zero while no local copy exists, since File.length gives 0 for a missing file, so
        // unsaved items add nothing to a byte limit.
        return getFile(context).length();
    }

    public void incrementAttempts() {
        attempts++;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getLastResult() {
        return lastResult;
    }

    public void setLastResult(int lastResult) {
        this.lastResult = lastResult;
    }

    public abstract boolean save(Context context) throws Exception;

    protected abstract <T> int loadFromLocalStore(Context context, ICallback<T> callback);

    protected abstract <T> int loadFromProvider(Context context, ICallback<T> callback);
}
