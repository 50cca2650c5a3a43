/*
 * One hook for adjusting a WebView, with an implementation for each platform level.
 */
package com.cyvotia.app483468.util;

import android.webkit.WebView;

public interface IWebViewFix {
    
    void fix(WebView view);

}
