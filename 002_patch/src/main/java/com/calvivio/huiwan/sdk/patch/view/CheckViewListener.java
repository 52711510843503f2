/*
 * Callbacks for CheckView's left button, right button and close icon.
 */
package com.calvivio.huiwan.sdk.patch.view;

public interface CheckViewListener {
    void onLeftClick();

    void onRightClick();

    void onClose();
}
