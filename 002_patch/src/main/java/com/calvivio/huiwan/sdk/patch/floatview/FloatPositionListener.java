package com.calvivio.huiwan.sdk.patch.floatview;

/** Told where the ball is while it moves. */
interface FloatPositionListener {
}
