/*
 * Adds background loading, an attempt count and a stored last result to the cacheable contract;
 * AsyncTTLCache uses these to decide on reloads.
 */
package com.cyvotia.app483468.cache.async;

import android.content.Context;

import com.cyvotia.app483468.cache.ICacheable;
import com.cyvotia.app483468.event.ICallback;

public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K> {
    
    public boolean isDataLoaded(Context context);
    public <T> int loadData(Context context, ICallback<T> callback);
    public void incrementAttempts();
    public int  getAttempts();
    public int  getLastResult();
    public void setLastResult(int retVal);
}
