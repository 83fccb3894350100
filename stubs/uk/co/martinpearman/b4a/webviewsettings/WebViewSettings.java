// Stands in for the WebViewSettings B4A library (uk.co.martinpearman): sets options of a real
// android.webkit.WebView's WebSettings.
package uk.co.martinpearman.b4a.webviewsettings;

import android.webkit.WebView;

public class WebViewSettings {
    public static void setUseWideViewPort(Object webView, boolean enabled) {
        ((WebView) webView).getSettings().setUseWideViewPort(enabled);
    }

}
