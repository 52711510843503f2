package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** A package was installed (a download from the menu): the gauge goes and the page reloads. */
final class FloatPackageReceiver extends BroadcastReceiver {
    private final FloatMenuView menu;

    FloatPackageReceiver(FloatMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never read, so every broadcast this receiver gets has this effect.
        menu.tipView.reset();
        menu.tipView.setVisibility(View.GONE);
        menu.webView.reload();
    }
}
