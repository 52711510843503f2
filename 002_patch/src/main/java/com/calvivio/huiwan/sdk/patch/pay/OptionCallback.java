/*
 * Single-action callback fired when an OptionDialog is confirmed.
 */
package com.calvivio.huiwan.sdk.patch.pay;

public interface OptionCallback {

    void onConfirm();
}
