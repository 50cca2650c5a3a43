/*
 * Runs one cacheable's loadData on an AsyncTask worker and stores the result on the cacheable. The
 * callback's immediate hook fires on that worker, then its UI hook fires on the main thread.
 */
package com.cyvotia.app483468.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;

/**
 * Asynchronous operation that loads a cacheable's data and reports the result
 * to its callback.  The return value is the result of the Cacheable's
 * <code>loadData</code> method.
 */
public class AsyncCacheableLoadTask
            <T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>>
                extends AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer> {
    
    private CacheableLoadDataTask<T, C, K>   ref;
    
    @Override
    protected Integer doInBackground(CacheableLoadDataTask<T, C, K>... params) {
        Integer retVal;
        try {
            // Only the first task is used. It is kept in a field because onPostExecute receives
            // just the result.
            ref = params[0];
            int result = ref.getCacheable().loadData(ref.getContext(), ref.getCallback());
            ref.getCacheable().setLastResult(result);
            if(ref.getCallback() != null) {
                ref.getCallback().onCompleteImmediate(ref.getCacheable(), result);
            }
            retVal = result;
        } catch(Exception e) {
            // An exception skips setLastResult and onCompleteImmediate, so the cacheable keeps its
            // old last result while onCompleteUI still gets RESULT_FAIL_UNKNOWN.
            ErrorHandler.handleException(e);
            retVal = Result.RESULT_FAIL_UNKNOWN;
        }
        return retVal;
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        // Not reached after cancel(true), because AsyncTask then calls onCancelled instead.
        if(ref != null && ref.getCallback() != null) {
            ref.getCallback().onCompleteUI(ref.getCacheable(), result);
        }
    }

}
