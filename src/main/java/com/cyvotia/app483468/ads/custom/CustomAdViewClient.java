/*
 * The WebView ad factories set this as the client whenever they are given a callback. The
 * isBasicDataLoaded flag makes the first of onPageFinished or onReceivedError the only report, and
 * later loads in the same view report nothing.
 */
package com.cyvotia.app483468.ads.custom;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app483468.ads.IAdUpdateCallback;
import com.cyvotia.app483468.web.WebUtils;

/**
 * WebViewClient for ad views. It opens clicked links in an external activity and
 * reports the first page load result (success or error) to the callback once.
 *
 */
public class CustomAdViewClient extends WebViewClient {

	private final IAdUpdateCallback callback;
	private final Context activityContext;
	/**
	 * This flag is never reset. The factories install a new client on each update that comes with
	 * a callback, which gives every such update its own single report.
	 */
	boolean isBasicDataLoaded = false;

	public CustomAdViewClient(IAdUpdateCallback callback, Context activityContext) {
		this.callback = callback;
		this.activityContext = activityContext;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A link that no installed app can open is left as it is.
		new WebUtils().goToLink(activityContext, url);
		// Returning true stops the WebView from navigating itself, so the ad page stays in place.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		if (!isBasicDataLoaded)
		{
			isBasicDataLoaded = true;
			callback.onAdUpdateSucceeded();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if(!isBasicDataLoaded) {
			isBasicDataLoaded = true;
			callback.onAdUpdateFailed(errorCode, description);
		}
	}
}
