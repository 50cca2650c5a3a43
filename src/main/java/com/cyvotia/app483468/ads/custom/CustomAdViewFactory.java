/*
 * Shows a custom ad from a bundled HTML asset in a JavaScript-enabled WebView. The view must come
 * from createAdView before triggerAdUpdate is called. That method rejects a null view, attaches a
 * CustomAdViewClient when given a callback and reloads the same asset on every call.
 */
package com.cyvotia.app483468.ads.custom;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app483468.ads.IAdUpdateCallback;
import com.cyvotia.app483468.ads.IAdViewFactory;
import com.cyvotia.app483468.util.WebViewFixer;

import java.security.InvalidParameterException;

public class CustomAdViewFactory implements IAdViewFactory<Object, WebView>{
	/**
	 * This points into the app's assets folder, so the page loads without network access.
	 */
	public static final String CUSTOM_AD_URL = "file:///android_asset/custom_ad_tag.html";

	@Override
	public WebView createAdView(Activity parentActivity, View parentView) {
		if (parentActivity == null) {
			throw new InvalidParameterException();
		}

		final WebView adView = new WebView(parentActivity);
		WebViewFixer.fix(adView);
		adView.getSettings().setJavaScriptEnabled(true);

		return adView;
	}

	@Override
	public void triggerAdUpdate(WebView adView, IAdUpdateCallback callback) {
		if(adView == null) { 
			throw new InvalidParameterException(); 
		}
		
		if(callback != null) {
			adView.setWebViewClient(new CustomAdViewClient(callback, adView.getContext()));
		}
		
		adView.loadUrl(CustomAdViewFactory.CUSTOM_AD_URL);
	}

	@Override
	public boolean isSupported() {
		return true;
	}
}
