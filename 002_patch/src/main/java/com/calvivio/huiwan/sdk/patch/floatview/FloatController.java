package com.calvivio.huiwan.sdk.patch.floatview;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JavascriptInterface;

import com.calvivio.huiwan.sdk.HuiWanSDK;
import com.calvivio.huiwan.sdk.patch.web.JavaScriptCallBack;

/**
 * The "client" object of the float menu's pages. Calls arrive on a binder thread, so each is
 * posted to the menu's thread.
 */
final class FloatController extends JavaScriptCallBack {
    final FloatMenuView floatView;

    FloatController(FloatMenuView floatView) {
        this.floatView = floatView;
    }

    /** Logs out: the menu closes without telling the ball, which goes with the logout. */
    @JavascriptInterface
    public void logout() {
        // Both posts run in order on the menu's queue. The menu closes without notifying anyone
        // before the logout runnable runs.
        floatView.post(() -> {
            FloatMenuView.clearListener(floatView, null);
            floatView.close();
        });
        floatView.post(new LogoutRunnable(this));
    }

    /** Opens the pay page for an order that the page offers. */
    @JavascriptInterface
    public void pay(final String roleId, final String money, final String serverId, final String productName,
            final String productDesc, final String attach) {
        // The money arrives as text and is parsed on the menu's thread, so "6.00" becomes 6.0. Pay
        // gets the application context.
        floatView.post(() -> HuiWanSDK.defaultSDK().showPay(floatView.getContext().getApplicationContext(), roleId,
                Double.parseDouble(money), serverId, productName, productDesc, attach, new EmptyPaymentListener(this)));
    }

    @JavascriptInterface
    public void refresh() {
        floatView.post(new ViewRefreshTask(this));
    }

    /** Shows the page's message in a dialog. */
    @JavascriptInterface
    public void alert(final String message) {
        // The dialog needs the view's own context, not the application context.
        floatView.post(() -> new AlertDialog.Builder(floatView.getContext()).setMessage(message)
                .setPositiveButton("确定", new DismissClickListener(this)).show());
    }
}
