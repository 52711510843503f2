/*
 * Callbacks for OptionView's confirm button and its close icon.
 */
package com.calvivio.huiwan.sdk.patch.view;

public interface OptionViewListener {
    void onConfirm();

    void onClose();
}
