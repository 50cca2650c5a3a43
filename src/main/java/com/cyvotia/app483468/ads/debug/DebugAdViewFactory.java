/*
 * Produces a fixed banner image as the ad. triggerAdUpdate leaves the view unchanged and reports
 * success at once, so callers go through the same callback flow as with network ads.
 */
package com.cyvotia.app483468.ads.debug;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.ads.IAdUpdateCallback;
import com.cyvotia.app483468.ads.IAdViewFactory;

/**
 * Ad factory for creating & updating the ad view of the debug type. It loads very fast and it does not require the connection to the ad server/network.
 *
 */
public class DebugAdViewFactory implements IAdViewFactory<Object, ImageView> {
	
	@Override
	public ImageView createAdView(Activity parentActivity, View parentView) {
		final ImageView adView = new ImageView(parentActivity);
        adView.setImageResource(R.drawable.banner);
        return adView;
	}

	@Override
	public void triggerAdUpdate(ImageView adView, IAdUpdateCallback callback) {
		// Success is reported immediately on the calling thread, and a null callback simply gets
		// no report.
		if (callback != null) {
			callback.onAdUpdateSucceeded();
		}
	}

	@Override
	public boolean isSupported() {
		return true;
	}
}
