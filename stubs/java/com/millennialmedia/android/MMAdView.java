// Stand-in for the Millennial Media ad SDK (com.millennialmedia.android), which no registry serves.
package com.millennialmedia.android;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Hashtable;

/**
 * An ad view that, on each call for an ad, shows a placeholder page naming the ad it stands for
 * (app id, ad type and the metadata's size) in place of one fetched from Millennial's servers.
 */
public class MMAdView extends WebView {
	private final String apid;
	private final String adType;
	private final Hashtable<String, String> metaData;
	private int adCalls;

	/**
	 * This stub ignores refreshInterval, while the real view fetches new ads on that interval by
	 * itself.
	 */
	public MMAdView(Activity context, String apid, String adType, int refreshInterval, Hashtable<String, String> metaData) {
		super(context);
		this.apid = apid;
		this.adType = adType;
		this.metaData = metaData != null ? metaData : new Hashtable<String, String>();
	}

	public void callForAd() {
		adCalls++;
		String html = "<html><body style=\"margin:0\"><div style=\"width:" + metaData.get("width") + "px;height:"
				+ metaData.get("height") + "px;background:#ccc\">" + TextUtils.htmlEncode(adType + " ad #" + adCalls
				+ " for " + apid) + "</div></body></html>";
		loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
