package com.calvivio.huiwan.sdk.patch.floatview;

import android.view.View;

import com.calvivio.huiwan.sdk.patch.stateview.RetryListener;

/** Retry on the menu's failed page: the page loads again. */
final class FloatPagerListener implements RetryListener {
    private final FloatMenuView menu;

    FloatPagerListener(FloatMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onRetry() {
        // If the reload fails again, onReceivedError shows the retry view again.
        menu.pageView.setVisibility(View.GONE);
        menu.webView.reload();
    }
}
