/*
 * Bundles a cacheable, its callback and the context for one queued load; AsyncCacheableLoadTask
 * reads all three when the queue runs it.
 */
package com.cyvotia.app483468.cache.async;

import android.content.Context;

import com.cyvotia.app483468.event.ICallback;

public class CacheableLoadDataTask
            <T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>> {
    
    private C        callback;    
    private T        cacheable;
    private Context  context;
    
    public CacheableLoadDataTask(T cacheable, C callback, Context context) {
        this();
        this.callback       = callback;
        this.cacheable      = cacheable;
        this.context        = context;
    }
    
    /**
     * Allows filling a task in steps through the setters. Cacheable and context must be set before
     * the task runs, while AsyncCacheableLoadTask tolerates a null callback.
     */
    public CacheableLoadDataTask() { }
    
    public C getCallback() {
        return callback;
    }
    public void setCallback(C callback) {
        this.callback = callback;
    }
    public T getCacheable() {
        return cacheable;
    }
    public void setCacheable(T cacheable) {
        this.cacheable = cacheable;
    }
    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    
}
