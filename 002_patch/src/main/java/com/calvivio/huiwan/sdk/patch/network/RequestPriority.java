package com.calvivio.huiwan.sdk.patch.network;

/** Order in which queued requests are taken: a higher priority goes first. */
public enum RequestPriority {
    /**
     * Order matters: compareTo ranks by ordinal, so a value added later outranks the ones before
     * it.
     */
    LOW, NORMAL
}
