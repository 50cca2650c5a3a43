/*
 * Shows album entries as bare thumbnails. The constructor fixes one pixel size for every cell, and
 * createView makes an ImageView of that size. getImageView hands that same view back as the image
 * target.
 */
package com.cyvotia.app483468.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.album.callback.AlbumLoadCallBack;
import com.cyvotia.app483468.feed.AbstractFeedAdapter;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.ui.ViewHolder;

public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack> {
    
    int                 thumbWidth;
    int                 thumbHeight;
    
	public AlbumAdapter(Context context, AlbumLoadCallBack callback) {
        super(context, callback);
        // The configured size defaults to 64 and is multiplied by display density. With density
        // 1.5, a setting of 64 gives (int)(96.0) = 96 pixels, and the cast drops any fraction.
        thumbWidth  = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);
        thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);
        float scale = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
        thumbWidth  = (int) (thumbWidth * scale);
        thumbHeight = (int) (thumbHeight * scale);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        ImageView img = new ImageView(context);
        img.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding is 5 raw pixels on every side and is not scaled by density, unlike the cell
        // size.
        img.setPadding(5, 5, 5, 5);
        return img;
    }

    @Override
    public void initViewHolder(View view, ViewHolder holder) {
    }

    @Override
    public void updateViewHolder(View view, ViewHolder holder, Entity entry) {
    }
    
    @Override
    public ImageView getImageView(View view) {
        // This cast holds only because createView returns the ImageView itself as the row view;
        // wrapping it in a layout would make it fail.
        return (ImageView) view;
    }
}
