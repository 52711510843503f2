package com.calvivio.huiwan.sdk.patch.callback;

import com.calvivio.huiwan.sdk.base.utils.EventCallback;
import com.calvivio.huiwan.sdk.patch.floatview.FloatBallView;

/**
 * Callback for device shake events that toggles the float ball.
 * <p>
 * If no close is requested and the close option is armed, hides
 * the float ball when it is showing, otherwise shows it.
 * </p>
 */
public class ShakeCallback implements EventCallback {
    private FloatBallView floatButton;

    /**
     * Creates a new shake callback.
     *
     * @param floatBall The FloatBallView to toggle on shake
     */
    public ShakeCallback(FloatBallView floatBall) {
        this.floatButton = floatBall;
    }

    @Override
    public boolean callback(Object... args) {
        // A pending close request, or an unarmed close option, makes shakes do nothing at all.
        if (this.floatButton.closeRequested || !this.floatButton.closeArmed) {
            return false;
        }
        if (this.floatButton.showing) {
            this.floatButton.hide();
        } else {
            // Only the show path clears closed; hiding by shake leaves it unchanged.
            this.floatButton.closed = false;
            this.floatButton.show();
        }
        // Returns false whichever branch ran.
        return false;
    }
}
