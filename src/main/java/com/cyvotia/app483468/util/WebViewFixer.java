package com.cyvotia.app483468.util;

import android.os.Build;
import android.webkit.WebView;

public class WebViewFixer {

    /**
     * Chosen once at class load from the running SDK level and shared by all calls.
     */
    static IWebViewFix fixer;
    static {
	// Honeycomb is the first platform level that supports
	// WebView.setLayerType, which we use to switch the WebView to
	// software rendering
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    fixer = new Api11WebViewFix();
	} else {
	    fixer = new Api7WebViewFix();
	}
    }

    public static void fix(WebView webView) {
	fixer.fix(webView);
    }

}
