/*
 * Works like AlbumLoadCallBack but posts empty message 10002, and takes its BaseActivity directly
 * instead of checking the type.
 */
package com.cyvotia.app483468.album.callback;

import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.image.cache.ImageCacheRef;

public class ImageLoadCallback implements ICallback<ImageCacheRef> {

    private BaseActivity     source;
    
    public ImageLoadCallback(BaseActivity source) {
        this.source         = source;
    }
    
    @Override
    public void onCompleteImmediate(ImageCacheRef object, Integer result) {
        // Runs on whichever thread completes the load, which is the worker thread under
        // AsyncCacheableLoadTask. It posts whatever the result, and source must be non-null.
        source.getMessageHandler().sendEmptyMessage(10002);
    }
    
    @Override
    public void onCompleteUI(ImageCacheRef object, Integer result) { }
    

    @Override
    public final void onMessage(String message) { }
    
    @Override
    public void onError(Exception e, Integer result) {
        onMessage("Error");
        ErrorHandler.handleException(e);
    }
}
