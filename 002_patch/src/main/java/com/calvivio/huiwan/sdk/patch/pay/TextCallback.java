/*
 * Callback that receives a single string result.
 */
package com.calvivio.huiwan.sdk.patch.pay;

public interface TextCallback {

    void onResult(String s);
}
