package com.cyvotia.app483468.ads.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app483468.ads.IAdUpdateCallback;

/**
 * WebViewClient for ad views. It opens clicked links in an external activity and
 * reports the first page load result (success or error) to the callback once.
 *
 */
public class CustomAdViewClient extends WebViewClient {

	private final IAdUpdateCallback callback;
	private final Context activityContext;
	boolean isBasicDataLoaded = false;

	public CustomAdViewClient(IAdUpdateCallback callback, Context activityContext) {
		this.callback = callback;
		this.activityContext = activityContext;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intentToPass = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		activityContext.startActivity(intentToPass); 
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
