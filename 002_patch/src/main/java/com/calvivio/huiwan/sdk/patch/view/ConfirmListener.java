/*
 * Receives true when the right-hand button is pressed, false otherwise.
 */
package com.calvivio.huiwan.sdk.patch.view;

public interface ConfirmListener {
    void onChoice(boolean isYes);
}
