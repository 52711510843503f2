/*
 * Callbacks a panel uses to report that it was shown or dismissed.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

public interface FloatListener {
    void onDismiss();
    void onShow();
}
