package com.cyvotia.app483468.cache;

import android.content.Context;

/**
 * The interface allows an object to be stored in a Cache.
 */
public interface ICacheable<K extends Comparable<K>> {

    /**
     * Returns the key used to identify this object in the cache.
     * @return                          The key.
     */
    public K getKey();
    
    /**
     * Performs an operation when it is this item's time to be retrieved
     * from the cache.
     * @param context                   The context from which the method was called.
     * @return                          true if the get operation was successful.
     */
    public boolean onGet(Context context);
    
    /**
     * Performs an operation when it is this item's time to be pushed into
     * the cache.
     * @param context                   The context from which the method was called.
     * @param key                       The key that will be used as the map index.
     * @return                          true if the put operation was successful.
     */
    public boolean onPut(Context context, K key);
    
    /**
     * Performs an operation when it is this item's time to be removed
     * from the cache.
     * @param context                   The context from which the method was called.
     * @param forced                    Whether the removal is forced.
     * @return                          true if the remove operation was successful.
     */
    public boolean onRemove(Context context, boolean forced);
    
    /**
     * Returns the approximate size of the item in memory in bytes.
     * @param context                   The context from which the method was called.
     * @return                          The approximate size in bytes.
     */
    public long getSizeInBytes(Context context);
}
