/*
 * Persists only the key list of a TTLCache, using Java serialization, and rebuilds the items on
 * restore by calling get for each key. Items come back only if the cache has an object factory.
 * Neither expiry times nor item data are written, and the keys must be serializable for save to
 * succeed.
 */
package com.cyvotia.app483468.cache.store;

import android.content.Context;

import com.cyvotia.app483468.cache.ICacheable;
import com.cyvotia.app483468.cache.TTLCache;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the keys of a cache in the app's file of the store's name, so that a new cache can be
 * given the same items again: restore gets each key from the cache, which creates the item
 * through its object factory.
 */
public class AndroidCacheStore<K extends Comparable<K>, E extends ICacheable<K>, C extends TTLCache<K, E>> {

    private final String name;

    public AndroidCacheStore(String name) {
        this.name = name;
    }

    public void save(Context context, C cache) throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
        try {
            // Copied into an ArrayList in least recently used order. Calling get in that same
            // order on restore leaves the cache with the same recency.
            out.writeObject(new ArrayList<K>(cache.getKeys()));
        } finally {
            out.close();
        }
    }

    @SuppressWarnings("unchecked")
    public void restore(Context context, C cache) throws Exception {
        // No file means nothing has been saved yet, and restore then does nothing.
        if (!context.getFileStreamPath(name).exists()) {
            return;
        }
        ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
        try {
            for (K key : (List<K>) in.readObject()) {
                cache.get(key);
            }
        } finally {
            in.close();
        }
    }
}
