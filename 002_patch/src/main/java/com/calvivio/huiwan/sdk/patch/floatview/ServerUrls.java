/*
 * Builds the web page addresses that the floating panel and account screens open. Fixed pages are
 * the base address plus a path, while the per-user pages go through buildCommonUrl. That method
 * appends app, game, device, agent and SDK fields and, when saved float info exists, the user's
 * identity and signing fields. Every prefix passed to buildCommonUrl ends in "appid=", so the app
 * id is the first value appended.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.SDKVersion;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.utils.AppUtils;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

public final class ServerUrls {
    /**
     * Chosen from HttpConfig.DEBUG when the class loads; every other address here is derived from
     * it.
     */
    public static String baseUrl = HttpConfig.DEBUG ? "https://test.portal.example"
            : "https://portal.example";
    private static String latestAppPath = "/update/getLatestApp.html";
    private static String findPwdPath = "/account/findPwd.html";
    private static String findAccountPath = "/account/findAccount.html";
    /**
     * userPath and userCenterPath hold the same path, so order info and the user center open one
     * page with different query fields.
     */
    private static String userPath = "/account/user";
    private static String userCenterPath = "/account/user";
    /**
     * Computed once when the class loads, so unlike the methods below it does not follow a later
     * change to the public baseUrl.
     */
    public static final String agreementUrl = baseUrl + "/help/agreement.html";

    public static String accountIndexUrl(Context context) {
        return buildCommonUrl(context, baseUrl + "/account/index?appid=");
    }

    public static String findAccountUrl() {
        return baseUrl + findAccountPath;
    }

    public static String findPwdUrl() {
        return baseUrl + findPwdPath;
    }

    public static String giftIndexUrl(Context context) {
        return buildCommonUrl(context, baseUrl + "/gift/index?appid=");
    }

    public static String helpIndexUrl(Context context) {
        return buildCommonUrl(context, baseUrl + "/help/index?appid=");
    }

    public static String messageIndexUrl(Context context) {
        return buildCommonUrl(context, baseUrl + "/message/index?appid=");
    }

    public static String orderInfoUrl(Context context, String orderId) {
        // Example: order "A1" gives base + "/account/user?orderid=A1&appid=" followed by the
        // common fields; orderId is appended without URL encoding.
        return buildCommonUrl(context, baseUrl + userPath + "?" + "orderid=" + orderId + "&" + "appid=");
    }

    public static String latestAppUrl() {
        // A random number from 0 up to 10000 forms the whole query string, for example
        // "?4821.337", so each call yields a different address.
        return baseUrl + latestAppPath + "?" + Math.random() * 10000.0d;
    }

    private static String buildCommonUrl(Context context, String prefix) {
        // Whether the user block is added depends on FloatInfo.load; when it returns null, only
        // the app and device fields are sent.
        FloatInfo floatInfo = FloatInfo.load(context);
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(ApplicationInfo.appId);
        builder.append("&gameid=");
        builder.append(ApplicationInfo.gameId);
        builder.append("&device=");
        // The device field is the literal "Emulator" or "Phone", depending on AppUtils.isEmulator.
        builder.append(AppUtils.isEmulator(context) ? "Emulator" : "Phone");
        builder.append("&device_name=");
        builder.append(AppUtils.getDeviceName());
        builder.append("&device_num=");
        builder
                .append(HttpRequestManager.getDeviceNumber(context));
        builder.append("&agent_game=");
        builder.append(ApplicationInfo.agentId);
        builder.append("&sdk_version=");
        builder.append(SDKVersion.VERSION_NAME());
        // The username, id and login-key come from ApplicationInfo.userInfo, so this block relies on that
        // object being set.
        if (floatInfo != null) {
            builder.append("&username=");
            builder.append(Uri.encode(ApplicationInfo.userInfo.username));
            builder.append("&loginname=");
            builder.append(Uri.encode(floatInfo.account));
            builder.append("&id=");
            builder.append(Uri.encode(ApplicationInfo.userInfo.nickname));
            // mid, mobile and email are each added only when non-empty; username, loginname, id
            // (which carries the nickname), logintime, login-key and sign are always written in
            // this block.
            if (!TextUtils.isEmpty(floatInfo.mid)) {
                builder.append("&mid=");
                builder.append(Uri.encode(floatInfo.mid));
            }
            if (!TextUtils.isEmpty(floatInfo.mobile)) {
                builder.append("&mobile=");
                builder.append(Uri.encode(floatInfo.mobile));
            }
            if (!TextUtils.isEmpty(floatInfo.email)) {
                builder.append("&email=");
                builder.append(Uri.encode(floatInfo.email));
            }
            builder.append("&logintime=");
            builder.append(floatInfo.loginTime);
            builder.append("&login-key=");
            builder.append(ApplicationInfo.userInfo.loginKey);
            builder.append("&sign=");
            builder.append(floatInfo.sign);
        }
        // The user's own values are URL-encoded; the others are appended as they are.
        return builder.toString();
    }

    /**
     * Same page path as orderInfoUrl, but without the orderid field.
     */
    public static String userCenterUrl(Context context) {
        return buildCommonUrl(context, baseUrl + userCenterPath + "?" + "appid=");
    }
}
