/*
 * Collects request fields in a JSONObject and serializes them two ways from the same sorted key
 * list. sign joins "key=value&" for every key, including the trailing ampersand, and hashes the
 * result. toHttpEntity URL-encodes the same pairs into a form body. Because both sort the keys,
 * neither result depends on the order the fields were put in.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.SDKVersion;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters of an SDK request. They travel as a form body; the sign is the MD5 of the
 * parameters sorted by name.
 */
public class ParamBuilder extends JSONObject {

    /** Adds the fields that identify the game and the device to every request. */
    public ParamBuilder addDeviceFields(Context context) throws JSONException {
        put("appid", ApplicationInfo.appId);
        put("gameid", ApplicationInfo.gameId);
        put("agent_game", ApplicationInfo.agentId);
        put("device_num", HttpRequestManager.getDeviceNumber(context));
        put("device", AppUtils.isEmulator(context) ? "Emulator" : "Phone");
        put("device_name", AppUtils.getDeviceName());
        // JSONObject.put with a null value removes the key, so imei is left out when no device
        // info is known.
        put("imei", ApplicationInfo.deviceInfo == null ? null : ApplicationInfo.deviceInfo.imei);
        put("sdk_version", SDKVersion.VERSION_NAME());
        return this;
    }

    private List<String> sortedKeys() {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        return keys;
    }

    public String sign() {
        StringBuilder sb = new StringBuilder();
        for (String key : sortedKeys()) {
            // For example, {b:2, a:1} gives "a=1&b=2&" before hashing, and the values are not
            // URL-encoded here.
            sb.append(key).append('=').append(opt(key)).append('&');
        }
        return SignUtil.hash(sb.toString());
    }

    public HttpEntity toHttpEntity() {
        StringBuilder body = new StringBuilder();
        try {
            for (String key : sortedKeys()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(opt(key)), "UTF-8"));
            }
            // The body is encoded in UTF-8 and typed as a URL-encoded form so the server parses it
            // as form fields.
            StringEntity entity = new StringEntity(body.toString(), "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
            return entity;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
