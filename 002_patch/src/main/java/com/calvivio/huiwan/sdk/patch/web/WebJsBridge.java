package com.calvivio.huiwan.sdk.patch.web;

import android.webkit.JavascriptInterface;

import com.calvivio.huiwan.sdk.patch.view.WebPageView;

/**
 * The "client" object that the SDK's web pages call. Calls arrive on a binder thread, so each is
 * posted to the page's thread.
 */
public final class WebJsBridge extends JavaScriptCallBack {
    private final WebPageView pageView;

    public WebJsBridge(WebPageView pageView) {
        this.pageView = pageView;
    }

    @JavascriptInterface
    public void logout() {
        // Only methods marked @JavascriptInterface can be called from page scripts. LogoutTask
        // receives this bridge.
        pageView.post(new LogoutTask(this));
    }
}
