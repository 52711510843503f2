/*
 * Callback for the confirm and cancel choices of a ConfirmDialog.
 */
package com.calvivio.huiwan.sdk.patch.pay;

public interface ConfirmCallback {

    void onConfirm();

    void onCancel();
}
