/*
 * Reports the end of an album image load by posting empty message 10005 to the owning activity's
 * message handler. UI completion and messages are ignored, and errors go to ErrorHandler.
 */
package com.cyvotia.app483468.album.callback;

import android.content.Context;

import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.image.cache.ImageCacheRef;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef> {
    
    private Context     source;
    
    public AlbumLoadCallBack(Context source) {
        this.source         = source;
    }

    @Override
    public void onCompleteImmediate(ImageCacheRef object, Integer result) {
        // Neither the result nor the object is checked, so a failed or not-found load posts the
        // same message. A context that is not a BaseActivity gets nothing.
        if(source instanceof BaseActivity) 
            ((BaseActivity) source).getMessageHandler().sendEmptyMessage(10005);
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
