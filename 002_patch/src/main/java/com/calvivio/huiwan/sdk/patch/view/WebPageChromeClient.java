package com.calvivio.huiwan.sdk.patch.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Hides the loading dialog as soon as the page has fully loaded. */
final class WebPageChromeClient extends WebChromeClient {
    private final WebPageView pageView;

    WebPageChromeClient(WebPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // This dismisses at 100 percent even before onPageFinished arrives. The view client
        // dismisses the same dialog too.
        if (newProgress >= 100) {
            pageView.loadingDialog.dismiss();
        }
    }
}
