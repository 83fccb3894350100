// Stands in for B4A's WebViewWrapper (Core library): a real android.webkit.WebView; raises
// <event>_pagefinished(url).
package anywheresoftware.b4a.objects;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.BA;

public class WebViewWrapper extends ViewWrapper<WebView> {
    @Override
    protected void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            // JavaScript stays off in this stub, which is Android's default, unlike B4A's WebView,
            // which enables it by default.
            WebView w = new WebView(viewContext(ba));
            w.getSettings().setBuiltInZoomControls(true);
            setObject(w);
        }
        super.innerInitialize(ba, eventName, true);
        final WebView w = getObject();
        w.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (ba != null && eventName.length() > 0) ba.raiseEventFromUI(w, eventName + "_pagefinished", url);
            }
        });
    }

    public void LoadHtml(String html) { getObject().loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null); }

}
