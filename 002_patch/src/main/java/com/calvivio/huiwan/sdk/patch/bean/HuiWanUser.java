/*
 * Holds the fields a user enters for login or registration and turns them into JSON. Every getter
 * except getAccount turns null into an empty string. getAccount prefers the phone and falls back
 * to the raw user name, which may be null. toJson writes the user and game names raw but the other
 * three through their getters, so those three keys are always present.
 */
package com.calvivio.huiwan.sdk.patch.bean;

import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiWanUser {

    private String gameName;// 游戏名称
    private String uerName;// 用户名
    private String pwd;// 密码
    private String code;// 验证码
    private String phone;// 电话

    /**
     * TextUtils.isEmpty treats "" like null, so an empty phone also falls through to uerName.
     */
    public final String getAccount() {
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        } else {
            return uerName;
        }
    }

    public final void setUerName(String uerName) {
        this.uerName = uerName;
    }

    public final String getUerName() {
        return uerName == null ? "" : uerName;
    }

    public final void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public final String getGameName() {
        return gameName == null ? "" : gameName;
    }

    public final void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public final String getPwd() {
        return pwd == null ? "" : pwd;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code == null ? "" : code;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getPhone() {
        return phone == null ? "" : phone;
    }

    /**
     * Passes when StringUtils.isEmpty holds for the name, when the name is 11 characters and
     * StringUtils.isNumeric accepts it, or when a phone is set. For example, "12345" with no phone
     * fails.
     */
    public final boolean isUserNameValid() {
        if (StringUtils.isEmpty((CharSequence) uerName)) {
            return true;
        } else if (uerName.length() == 11 && StringUtils.isNumeric((CharSequence) uerName)) {
            return true;
        } else if (!TextUtils.isEmpty(phone)) {
            return true;
        }
        return false;
    }

    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // org.json put removes the key when the value is null, so readers must allow userName
            // and gameName to be absent.
            obj.put("userName", uerName);
            obj.put("gameName", gameName);
            obj.put("pwd", getPwd());
            obj.put("code", getCode());
            obj.put("phone", getPhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

}
