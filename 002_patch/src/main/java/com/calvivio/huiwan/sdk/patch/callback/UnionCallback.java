package com.calvivio.huiwan.sdk.patch.callback;

import android.content.Intent;

import com.calvivio.huiwan.sdk.base.utils.EventCallback;
import com.calvivio.huiwan.sdk.patch.pay2.PaymentPage;

/**
 * Callback for third-party payment results.
 * <p>
 * Dispatches to one of two actions:
 * <ul>
 *   <li>{@link #ACTION_PAY_ERROR} (2748): when the arguments are not
 *       three values or the Intent is {@code null} &mdash; forwards
 *       {@code null} data to {@link PaymentPage#onPayResult(int, Object)}</li>
 *   <li>{@link #ACTION_QUERY_ORDER} (2749): when a result Intent is
 *       present &mdash; forwards it to
 *       {@link PaymentPage#onPayResult(int, Object)}</li>
 * </ul>
 * </p>
 */
public class UnionCallback implements EventCallback {

    /** Action code for payment error / cancellation (2748). */
    public static final int ACTION_PAY_ERROR = 2748;

    /** Action code for payment result query (2749). */
    public static final int ACTION_QUERY_ORDER = 2749;

    /** Pay page to deliver the result to. */
    private PaymentPage view;

    /**
     * Creates a new UnionCallback.
     *
     * @param view The PaymentPage that initiated the third-party payment
     */
    public UnionCallback(PaymentPage view) {
        this.view = view;
    }

    @Override
    public boolean callback(Object... args) {
        // A null or wrong-length argument array is treated as a failure. Only args[2] is read;
        // args[0] and args[1] are ignored.
        if (args == null || args.length != 3) {
            if (this.view != null) {
                this.view.onPayResult(ACTION_PAY_ERROR, null);
            }
        } else {
            // Throws ClassCastException if the third argument is not an Intent.
            Intent intent = (Intent) args[2];
            // With a null view, no branch delivers a result, yet true is still returned.
            if (intent == null && this.view != null) {
                this.view.onPayResult(ACTION_PAY_ERROR, null);
            } else if (this.view != null) {
                // The Intent is passed unchanged for the page to inspect.
                this.view.onPayResult(ACTION_QUERY_ORDER, intent);
            }
        }
        return true;
    }
}
