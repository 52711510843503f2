/*
 * Holds the signed-in account and builds the JSON bodies for login, app id and logout requests by
 * combining its own fields with the static ids in ApplicationInfo, which must be initialised
 * first. Keys are single letters whose meaning depends on the request.
 */
package com.calvivio.huiwan.sdk.bean;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	public String token;
	/**
	 * 用户id
	 */
	public String accountId;
	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 用户登陆密码
	 */
	public String password;
	/**
	 * 用户昵称
	 */
	public String nickname;
	/**
	 * 用户手机号
	 */
	public String mobile;
	/**
	 * 用户email
	 */
	public String email;
	/**
	 * 登录key
	 */
	public String loginKey;

	public int loginType = 0;

	public int channelId = 2;
	
	

	/**
	 * Keys: a is the username, b the password, c the constant 2, d the game id, e the IMEI, f the
	 * agent id, g the app id, and h the phone info in the same form as DeviceInfo.phoneInfo, with
	 * the phone number read again from TelephonyManager.
	 */
	public JSONObject toLoginJson(Context context) {

		JSONObject jsonParam = new JSONObject();
		try {

			jsonParam = new JSONObject();
			jsonParam.put("a", username);
			jsonParam.put("b", password);
			jsonParam.put("c", 2);
			jsonParam.put("d", ApplicationInfo.gameId);
			jsonParam.put("e", ApplicationInfo.deviceInfo.imei);
			jsonParam.put("f", ApplicationInfo.agentId);
			jsonParam.put("g", ApplicationInfo.appId);
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String phone = tm.getLine1Number();
			jsonParam.put("h", phone + "||" + "android"
					+ Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParam;
	}

	public JSONObject toAppIdJson(Context context) {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam = new JSONObject();
			jsonParam.put("a", ApplicationInfo.appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParam;
	}

	/**
	 * Same keys and values as SdkHttpUtils.buildRequestJson, except that a null IMEI here leaves
	 * key d out, because org.json drops null values.
	 */
	public JSONObject toLogoutJson(Context context) {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam = new JSONObject();
			jsonParam.put("a", username);
			jsonParam.put("b", 2);
			jsonParam.put("c", ApplicationInfo.gameId);
			jsonParam.put("d", ApplicationInfo.deviceInfo.imei);
			jsonParam.put("e", ApplicationInfo.agentId);
			jsonParam.put("f", ApplicationInfo.appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParam;
	}
}
