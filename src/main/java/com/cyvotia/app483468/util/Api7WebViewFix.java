package com.cyvotia.app483468.util;

import android.webkit.WebView;

public class Api7WebViewFix implements IWebViewFix {

    /**
     * No-op used below Honeycomb, where setLayerType is unavailable.
     */
    @Override
    public void fix(WebView view) {
	// nothing to do regular webkit rendering is used.
    }

}
