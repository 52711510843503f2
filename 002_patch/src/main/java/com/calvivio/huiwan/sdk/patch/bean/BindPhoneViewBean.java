/*
 * Reads the "bind" flag; a null object, or a missing or non-integer "bind", leaves mMobileBind at
 * 0.
 */
package com.calvivio.huiwan.sdk.patch.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneViewBean {
    public int mMobileBind;

    public BindPhoneViewBean(JSONObject obj) {
        try {
            if (obj != null) {
                mMobileBind = obj.getInt("bind");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
