/*
 * Runnable that logs the user out through the default SDK instance; the controller is not kept.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import com.calvivio.huiwan.sdk.HuiWanSDK;

final class LogoutRunnable implements Runnable {
    LogoutRunnable(FloatController floatController) {
    }

    @Override
    public void run() {
        HuiWanSDK.defaultSDK().logout();
    }
}
