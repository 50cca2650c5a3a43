/*
 * Shows one album image once its load is signalled. handleMessage looks the url up in the image
 * cache, fills the image and caption views and flips to the image child. When no usable bitmap
 * exists, it flips to the error child instead. The bitmap is kept in a field so dispose can
 * recycle it later.
 */
package com.cyvotia.app483468.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.image.cache.ImageCacheRef;
import com.cyvotia.app483468.message.IMessageHandler;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.ui.SafeBitmapDrawable;

public class AlbumLoadMessageHandler implements IMessageHandler {

    /**
     * These are flipper child indexes: the flipper must hold the image view at index 1 and an
     * error view at index 2.
     */
    private static final int    VIEW_IMAGE      = 1;
    private static final int    VIEW_ERROR      = 2;
    /**
     * The bitmap this handler loaded for its own view.
     */
    private SafeBitmapDrawable image = null;

    private ViewFlipper         flipper;
    private ImageView           imageView;
    private TextView            captionView;
    private String              url;
    private String              caption;
    
    public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView, TextView captionView, String url, String caption) {
        this.flipper        = flipper;
        this.imageView      = imageView;
        this.captionView    = captionView;
        this.url            = url;
        this.caption        = caption;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message msg) {
        LogSystem.getLogger().info("Image [" + url + "] loaded");
        int display = VIEW_IMAGE;
        // An entry missing from the cache leaves the image unset, so the error view is shown.
        ImageCacheRef ref = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
        // On a cache miss, image keeps whatever an earlier call stored; it is null only if no
        // earlier call found one.
        if(ref != null) {
            image = ref.getImage(activity);
        }
        // The isRecycled check also catches a bitmap that dispose has already released, because
        // dispose recycles it without clearing the field.
        if(image == null || image.isRecycled()) {
            LogSystem.getLogger().error("No valid reference for image [" + url + "]");
            display = VIEW_ERROR;
        } else {
            imageView.setImageDrawable(image);
            if(captionView != null)
                captionView.setText(caption);
        }
        flipper.setDisplayedChild(display);
    }

    /**
     * Recycles this handler's bitmap, so its view may no longer draw it after this call.
     */
    public void dispose() {
        if(image != null) {
            image.getBitmap().recycle();
            System.gc();
        }
    }
    
}
