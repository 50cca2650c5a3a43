/*
 * Adds callback-based gets to TTLCache that load data in the background. init creates and starts a
 * CacheableLoadDataTaskQueue, get answers from memory or enqueues a load task, and destroy stops
 * the queue. init must run before get, which uses the queue.
 */
package com.cyvotia.app483468.cache.async;

import android.content.Context;

import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.cache.TTLCache;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.systems.LogSystem;

public class AsyncTTLCache<K extends Comparable<K>, E extends IAsyncCacheable<K>> extends TTLCache<K, E> {
    
    private CacheableLoadDataTaskQueue<E, ICallback<E>, K> queue;
    /**
     * A value of 0 or below turns off the retry limit.
     */
    private int       maxAttempts            = 5;

    public AsyncTTLCache(Context context, int initialCapacity, int maxCapacity) {
        super(context, initialCapacity, maxCapacity);
    }
    
    public AsyncTTLCache(Context context, int initialCapacity) {
        super(context, initialCapacity);
    }
    
    public AsyncTTLCache(Context context) {
        super(context);
    }

    @Override
    public void destroy(Context context) {
        super.destroy(context);
        if(queue != null)
            queue.stop();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        queue = new CacheableLoadDataTaskQueue<E, ICallback<E>, K>();
        queue.start();
    }
    
    public final void cancelLast() {
        if(queue != null)
            queue.cancelLast();
    }

    public void get(K key, ICallback<E> callback) {
        E object = super.get(key);
        if(object != null) {
            int lastResult = object.getLastResult();
            boolean okToGo = ignoreLastResult();
            if(!okToGo) {
                // Success is judged on the category bits alone, so any code that masks to SUCCESS
                // allows reuse or a reload.
                okToGo = ((object.getLastResult() & Result.MASK) == Result.SUCCESS);
                if(!okToGo) {
                    // A failed object retries while its attempts are at most maxAttempts. With 5,
                    // a count of 5 still loads and becomes 6; a count of 6 reports the stored
                    // failure.
                    if(maxAttempts > 0 && object.getAttempts() > maxAttempts) {
                        okToGo = false;
                        LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                    } else {
                        okToGo = true;
                    }
                }
            }
            
            if(okToGo) {
                boolean dataIsLoaded = object.isDataLoaded(context);
                // Loaded data is answered synchronously on the caller's thread, with both hooks
                // called back to back, so callback must not be null.
                if(dataIsLoaded) {
                    callback.onCompleteImmediate(object, Result.RESULT_SUCCESS_CACHE);
                    callback.onCompleteUI(object, Result.RESULT_SUCCESS_CACHE);
                } else {
                    object.incrementAttempts();
                    // The runner thread marks the queue dead when it exits. Restarting before
                    // enqueue keeps the task from waiting with no thread to run it.
                    if(queue.isDead()) {
                        LogSystem.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
                        queue.start();
                    }
                    queue.enqueue(new CacheableLoadDataTask<E, ICallback<E>, K>(object, callback, context));
                }
            } else {
                callback.onCompleteImmediate(object, lastResult);
                callback.onCompleteUI(object, lastResult);
            }
        } else {
            // A key TTLCache does not hold gets RESULT_FAIL_NOT_FOUND with a null object through
            // both hooks.
            callback.onCompleteImmediate(null, Result.RESULT_FAIL_NOT_FOUND);
            callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
        }
    }
    
    protected boolean ignoreLastResult() {
        return false;
    }

    public final int getMaxAttempts() {
        return maxAttempts;
    }

    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

}
