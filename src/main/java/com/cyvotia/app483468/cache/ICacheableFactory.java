package com.cyvotia.app483468.cache;

/**
 * Factory interface for creating cacheable objects from their keys.
 */
public interface ICacheableFactory<K extends Comparable<K>, E extends ICacheable<K>> {

    /**
     * Creates a new cacheable for the given key.
     */
    public E create(K key);
}
