/*
 * Returns fixed version values. VERSION_CODE and getVersionCode are separate methods that return
 * 120 and 111, and toString gives the name 1.2.0.
 */
package com.calvivio.huiwan.sdk.patch;

public class SDKVersion {

    public static int VERSION_CODE() {
        return 120;
    }

    public static String VERSION_NAME() {
        return "1.2.0";
    }

    public static int getVersionCode() {
        return 111;
    }

    @Override
    public String toString() {
        return VERSION_NAME();
    }
}
