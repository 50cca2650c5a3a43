/*
 * Handles thumbnail loads by sending message 10004 to the activity's handler as soon as a load
 * completes. It does this only when the context is a BaseActivity. Errors go to ErrorHandler, and
 * the UI-thread completion and message hooks do nothing.
 */
package com.cyvotia.app483468.image.callback;

import android.content.Context;

import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.image.cache.ImageCacheRef;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef>{

    private Context source;

    public ThumbnailLoadCallBack(Context context) {
        this.source = context;
    }

    public void onCompleteUI(ImageCacheRef object, Integer result) {
    }

    public final void onMessage(String msg) {
    }

    public void onError(Exception e, Integer result) {
        onMessage("Error");
        ErrorHandler.handleException(e);
    }

    public void onCompleteImmediate(ImageCacheRef object, Integer result) {
        if (source instanceof BaseActivity) {
            ((BaseActivity)source).getMessageHandler().sendEmptyMessage(10004);
        }
    }


}
