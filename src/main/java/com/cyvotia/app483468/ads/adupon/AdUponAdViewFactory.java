/*
 * Creates JavaScript-enabled WebViews for AdUpon ads and fills them from a URL built by
 * AdUponUrlBuilder. The display type in the app config is read both here and in the builder, so
 * the URL's path segment always matches how it is loaded. JS mode, or an empty type, loads the URL
 * as a script inside inline HTML, and any other mode navigates to the URL directly.
 */
package com.cyvotia.app483468.ads.adupon;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.ads.IAdUpdateCallback;
import com.cyvotia.app483468.ads.IAdViewFactory;
import com.cyvotia.app483468.ads.custom.CustomAdViewClient;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.util.WebViewFixer;
import com.socialize.util.StringUtils;

import java.security.InvalidParameterException;

/**
 * Ad factory for creating & updating the ad view of the AdUpon type.
 *
 */
public class AdUponAdViewFactory implements IAdViewFactory<Void, WebView> {

	private final AdUponUrlBuilder builder = new AdUponUrlBuilder();
	/**
	 * Holds the URL from the most recent triggerAdUpdate call, and is reset to null when that call
	 * gets a null view.
	 */
	String url = null;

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
		// With a null view nothing loads and the callback is never called.
		url = adView != null ? builder.buildUrl(adView.getContext()) : null;
		if (adView != null && url != null) {
					if(LogSystem.getLogger().isDebugEnabled()) {
						LogSystem.getLogger().debug("Loading adupon url ["+url+"]");
					}
					
					// Without a callback the view keeps whatever client it already had, so no load
					// result is reported.
					if(callback != null) {
						adView.setWebViewClient(new CustomAdViewClient(callback, adView.getContext()));
					}
					
					String adUponDisplayType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdUponDisplayType();

					if(StringUtils.isEmpty(adUponDisplayType) || adUponDisplayType.equalsIgnoreCase("JS")) {
						adView.loadDataWithBaseURL("", "<html><body style=\"margin:0px;padding:0px\"><div align=\"center\" style=\"margin:0px;padding:0px\"><script src=\"" + url + "\"></script></div></body></html>", 
							"text/html", "utf-8", null);
					} else {
						adView.loadUrl(url);
					}
		}
	}

	@Override
	public boolean isSupported() {
		return true;
	}
}
