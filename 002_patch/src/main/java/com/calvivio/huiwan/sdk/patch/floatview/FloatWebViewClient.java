package com.calvivio.huiwan.sdk.patch.floatview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The menu's page loads: the item for the page is marked, the retry view goes, a loading cover
 * (after a menu tap) or the progress bar runs, and a failed page shows the retry view.
 */
final class FloatWebViewClient extends WebViewClient {
    private final FloatMenuView menu;

    FloatWebViewClient(FloatMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each new load hides the retry view that an earlier failure showed.
        menu.pageView.setVisibility(View.GONE);
        FloatMenuView.updateSelection(menu, url);
        // Only a load started from a menu tap gets the cover; other loads get the progress bar.
        if (menu.pendingLoad) {
            FloatMenuView.showLoading(menu);
        } else {
            FloatMenuView.startProgress(menu);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        menu.hideLoading();
        FloatMenuView.finishProgress(menu);
        // Clearing the flag means later loads inside the page use the progress bar.
        FloatMenuView.clearPendingLoad(menu, false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // onPageFinished leaves this view up; only the next load hides it.
        menu.pageView.setVisibility(View.VISIBLE);
    }
}
