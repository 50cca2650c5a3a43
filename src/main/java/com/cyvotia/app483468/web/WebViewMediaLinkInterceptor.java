/*
 * Routes each URL the WebView tries to load to one of four handlers chosen by scheme: playaudio,
 * playvideo and showmap URLs go to their own handlers, and anything else goes to the link handler.
 */
package com.cyvotia.app483468.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewMediaLinkInterceptor extends WebViewClient {
	private MediaLinkInterceptorHandler audioHandler;
	private MediaLinkInterceptorHandler videoHandler;
	private MediaLinkInterceptorHandler mapHandler;
	private MediaLinkInterceptorHandler linkHandler;
	
	public WebViewMediaLinkInterceptor(MediaLinkInterceptorHandler audioHandler, MediaLinkInterceptorHandler videoHandler, MediaLinkInterceptorHandler mapHandler, MediaLinkInterceptorHandler linkHandler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.linkHandler = linkHandler;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String testUrl = url.toLowerCase().trim();
		if(testUrl.startsWith("playaudio://")) {
			//intercept, is audio, handle
			audioHandler.handleUrl(url);
		}
		else if(testUrl.startsWith("playvideo://")) {
			//intercept, is video, handle
			videoHandler.handleUrl(url);
		}
		else if(testUrl.startsWith("showmap://")){
			//intercept, is map, handle
			mapHandler.handleUrl(url);
		}
		else {
			//any other link goes to the link handler
			linkHandler.handleUrl(url);
		}
		// Returning true tells the WebView the URL is handled, so it never navigates there itself.
		return true;
	}
	
	public interface MediaLinkInterceptorHandler {
		public void handleUrl(String url);
	}
}
