package com.calvivio.huiwan.sdk.patch.callback;

import com.calvivio.huiwan.sdk.base.utils.EventCallback;

/**
 * No-op callback.
 * Returns {@code true} unconditionally with no side effects.
 */
public class RemoveFloatCallback implements EventCallback {
    @Override
    public boolean callback(Object... args) {
        // Returning true marks the event handled; nothing else happens here.
        return true;
    }
}
