/*
 * Exposes native getters for key material; the hwsdk library loads when the class is first
 * initialized.
 */
package com.calvivio.huiwan.sdk.jni;

/**
 * DesDeclaration
 *
 *des declaration
 */
public class DesDeclaration {
    static {
        System.loadLibrary("hwsdk");
    }

    public native char[] getK();

    public native byte[] getIv();

    public native byte[] getKeyValue();
}
