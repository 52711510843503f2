/*
 * Holds the SDK's process-wide static state: cipher key material, the param key used by
 * SdkHttpUtils encoding, manifest ids, the current user, the login flag and device details. init
 * fills most of this state and must run before any request body is built or encoded, since
 * paramKey and deviceInfo stay null until then.
 */
package com.calvivio.huiwan.sdk.bean;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvivio.huiwan.sdk.base.utils.SdkHttpUtils;
import com.calvivio.huiwan.sdk.jni.DesDeclaration;

public class ApplicationInfo {

	private static DesDeclaration desCipher;

	public static byte[] keyValue, iv;

	public static char[] paramKey;

	public static String appId;

	public static String gameId;

	public static String agentId;

	public static UserInfo userInfo;

	public static int maxRetries = 100;

	public static boolean loggedIn = false;

	public static String sdkName;

	public static int isgift = 1;

	public static DeviceInfo deviceInfo;

	public static String queryKey;

	public static String token;
	public static int swb;
	public static String productName;

	public static void init(Context context) {
		desCipher = new DesDeclaration();
		keyValue = desCipher.getKeyValue();
		iv = desCipher.getIv();
		paramKey = desCipher.getK();
		agentId = SdkHttpUtils.getMetaString(context, "HW_AGENT");
		// getMetaInt returns -1 when the package lookup fails, so the ids then become the string
		// "-1".
		appId = SdkHttpUtils.getMetaInt(context, "HW_APPID") + "";
		gameId = SdkHttpUtils.getMetaInt(context, "HW_GAMEID") + "";

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		DeviceInfo device = new DeviceInfo();
		device.imei = tm.getDeviceId();
		String phone = tm.getLine1Number();
		// The format is the phone number, two bars, "android" and the release, for example
		// "123||android9".
		device.phoneInfo = phone + "||" + "android" + Build.VERSION.RELEASE;
		WebView web = new WebView(context);
		web.layout(0, 0, 0, 0);
		WebSettings settings = web.getSettings();
		String userAgent = settings.getUserAgentString();
		device.userAgent = userAgent;
		deviceInfo = device;
	}
}
