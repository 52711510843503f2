/*
 * Readiness probe whose implementers report through isReady whether they are ready.
 */
package com.calvivio.huiwan.sdk;

public interface StateCheck {
    boolean isReady();
}
