package com.calvivio.huiwan.sdk.patch.floatview;

import android.webkit.WebChromeClient;

/** The menu's WebView chrome: the platform's defaults. */
final class FloatWebChromeClient extends WebChromeClient {
    FloatWebChromeClient(FloatMenuView menu) {
    }
}
