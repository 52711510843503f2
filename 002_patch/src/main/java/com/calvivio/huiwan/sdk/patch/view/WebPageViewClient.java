/*
 * Ties the loading dialog of a WebPageView to page loads: it is shown when a page starts and
 * dismissed when the page finishes or fails. Each callback runs the WebViewClient behaviour first.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page's loading dialog while a page loads. */
public class WebPageViewClient extends WebViewClient {
    private final WebPageView pageView;

    public WebPageViewClient(WebPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageView.loadingDialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageView.loadingDialog.dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Dismissing here as well means a failed load does not leave the dialog showing.
        pageView.loadingDialog.dismiss();
    }
}
