/*
 * Callback for the two choices of a CheckDialog: confirm and cancel.
 */
package com.calvivio.huiwan.sdk.patch.pay;

public interface CheckCallback {

    void onConfirm();

    void onCancel();
}
