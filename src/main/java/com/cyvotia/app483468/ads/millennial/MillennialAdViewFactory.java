/*
 * Builds Millennial MMAdView banners from a MillennialExtras that is filled from config on every
 * createAdView call. The app's ad tag serves as the Millennial app id, and the ad type comes from
 * the system config. The metadata carries the width and height in DIP. The factory reports itself
 * supported only on platform versions below Jelly Bean.
 */
package com.cyvotia.app483468.ads.millennial;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.ads.IAdUpdateCallback;
import com.cyvotia.app483468.ads.IAdViewFactory;
import com.cyvotia.app483468.config.SystemConfig;
import com.cyvotia.app483468.util.DisplayUtils;
import com.cyvotia.app483468.util.UIUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * Ad factory for creating & updating the ad view of the Millennial type.
 *
 */
public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView> {

	@Override
	public MMAdView createAdView(Activity parentActivity, View parentView) {
		MillennialExtras extras = getExtras();

		final MMAdView adview = new MMAdView(parentActivity,
				extras.getAppId(), extras.getAdType(),
				extras.getRefreshInterval(), extras.getMetaData());

		adview.setId(UIUtils.getNextViewId(parentView));
		return adview;
	}

	private MillennialExtras getExtras() {
		final MillennialExtras extras = new MillennialExtras();
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		String type = sysConfig.getStringProperty("ads.millennial.type", "MMBannerAdBottom");
		// The height defaults to 53 when "ads.raw.height" is unset. Both it and the screen width
		// in pixels pass through DisplayUtils.getDIP and go into the metadata as strings.
		int height = sysConfig.getIntProperty("ads.raw.height", 53);
		String adTag = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdTag();
		
		extras.setAppId(adTag);
		extras.setAdType(type);
		extras.setTestMode(true);

		Hashtable<String, String> hashtable = new Hashtable<String, String>();
		hashtable.put("width", "" +
						DisplayUtils.getDIP(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().widthPixels));
		hashtable.put("height", "" + DisplayUtils.getDIP(height));
		extras.setMetaData(hashtable);
		return extras;
	}

	@Override
	public void triggerAdUpdate(MMAdView adView, IAdUpdateCallback callback) {
		// Success is reported right after callForAd is called, without waiting for an ad to
		// arrive.
		adView.callForAd();
		
		if(callback != null) {
			callback.onAdUpdateSucceeded();
		}
	}

	@Override
	public boolean isSupported() {
		return Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN;
	}
}
