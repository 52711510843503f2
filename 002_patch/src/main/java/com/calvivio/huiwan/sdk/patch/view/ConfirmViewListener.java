/*
 * Callbacks for ConfirmView's left button, right button and close icon.
 */
package com.calvivio.huiwan.sdk.patch.view;

public interface ConfirmViewListener {
    void onPrimary();

    void onSecondary();

    void onClose();
}
