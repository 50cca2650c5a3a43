/*
 * Switches a WebView to software rendering by setting its layer type to LAYER_TYPE_SOFTWARE.
 */
package com.cyvotia.app483468.util;

import android.view.View;
import android.webkit.WebView;

public class Api11WebViewFix implements IWebViewFix {

    @Override
    public void fix(WebView view) {
	view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

}
