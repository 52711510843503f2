package com.calvivio.huiwan.sdk.patch.network;

import java.util.Map;

/** A set of configuration values read by key. */
public interface ConfigStore {
    /**
     * A raw Map; callers cast the keys and values themselves.
     */
    Map getValues();
}
