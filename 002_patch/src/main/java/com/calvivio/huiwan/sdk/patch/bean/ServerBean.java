/*
 * Copies four contact strings from a JSON object. optString turns missing keys into empty strings,
 * but a null object throws.
 */
package com.calvivio.huiwan.sdk.patch.bean;

import org.json.JSONObject;

public class ServerBean {

    public String phone;
    public String qq;
    public String qqgroup;
    public String qqgroupurl;

    public ServerBean(JSONObject obj){
        phone = obj.optString("phone");
        qq = obj.optString("qq");
        qqgroup = obj.optString("qqgroup");
        qqgroupurl = obj.optString("qqgroupurl");

    }

}
