/*
 * Sends a user's logout to the SDK server and holds Android helpers for preferences, manifest
 * meta-data and opening the SDK screen. reportLogout builds a JSON body from ApplicationInfo on
 * the caller's thread and hands it to LogoutReportTask, which calls sendLogout on a new thread.
 * sendLogout posts to serverUrl plus the logout path through postWithRetry and reads the reply
 * with readGzipString. Request bodies go through encodeParam then gzip, and replies go through
 * gunzip then decodeParam, both keyed by ApplicationInfo.paramKey, so ApplicationInfo.init must
 * have run first. The static appContext carries the context from reportLogout to the worker
 * thread.
 */
package com.calvivio.huiwan.sdk.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.config.ServerConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SdkHttpUtils {
	/**
	 * Set by reportLogout, then read and cleared by LogoutReportTask on its worker thread.
	 */
	static Context appContext;

	/**
	 * Returns the body stream of a 200 response, or null when no network is available or none of
	 * the three attempts gets a 200.
	 */
	private static InputStream postWithRetry(Context context, String url,
			String content) {
		InputStream inputStream = null;
		HttpClient httpClient = null;
		if (isNetworkAvailable(context)) {
			ConnectivityManager conman = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = conman.getActiveNetworkInfo();
			String apn = nInfo.getExtraInfo();
			// Only the three named WAP APNs choose the proxy route; a null extra info counts as a
			// direct connection.
			boolean isWap = (apn == null) ? false
					: ("cmwap".equalsIgnoreCase(apn)
							|| "3gwap".equalsIgnoreCase(apn) || "uniwap"
								.equalsIgnoreCase(apn));

			if (isWap) {
				// WAP APN: route through the carrier proxy
				HttpParams httpParam = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParam, 30000);
				HttpConnectionParams.setSoTimeout(httpParam, 30000);
				HttpConnectionParams.setSocketBufferSize(httpParam, 102400);
				HttpClientParams.setRedirecting(httpParam, true);
				HttpHost proxy = new HttpHost("10.0.0.172", 80);
				httpParam.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				httpClient = new DefaultHttpClient(httpParam);
			} else {
				httpClient = new DefaultHttpClient();
				HttpParams httpParam = httpClient.getParams();
				httpParam.setParameter("http.connection.timeout", 30000);
				httpParam.setParameter("http.socket.timeout", 30000);
			}
		}

		// The client is still null here only when isNetworkAvailable returned false.
		if (httpClient == null) {
			return null;
		}
		HttpPost request = new HttpPost(url);

		request.setHeader("content-type", "text/html");
		// A null body sends the POST with no entity; otherwise the text is encoded first and then
		// gzipped, the reverse of the order readGzipString uses.
		if (content != null) {
			content = encodeParam(content);
			byte[] zippedcontent = content.getBytes();
			zippedcontent = gzip(zippedcontent);
			HttpEntity se = new ByteArrayEntity(zippedcontent);
			request.setEntity(se);
		}
		HttpResponse httpResponse = null;
		// Up to three attempts: a 200 breaks out before the sleep, while any other status or an IO
		// error waits 3 s, so three failures spend 9 s sleeping on top of the 30 s timeouts.
		for (int i = 0; i < 3; i++) {
			try {
				httpResponse = httpClient.execute(request);
				StatusLine statusLine = httpResponse.getStatusLine();
				if (statusLine.getStatusCode() == 200) {
					inputStream = httpResponse.getEntity().getContent();
					break;
				} else {
					inputStream = null;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(3 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		return inputStream;
	}

	/**
	 * Gunzips the whole stream into memory in 1 KB chunks, turns the bytes into a string with the
	 * platform charset and decodes it; a null stream or an IOException yields null.
	 */
	private static String readGzipString(InputStream inputStream) {
		String response = null;
		if (inputStream != null) {
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			GZIPInputStream gis = null;
			try {
				gis = new GZIPInputStream(bis);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int n;
				while ((n = gis.read(b)) > 0) {
					baos.write(b, 0, n);
				}
				gis.close();
				baos.close();
				response = new String(baos.toByteArray());
				response = decodeParam(response);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Keys: a is the username, b the constant 2, c the game id, d the IMEI, e the agent id and f
	 * the app id.
	 */
	private static String buildRequestJson(String userName) {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam = new JSONObject();
			jsonParam.put("a", userName);
			jsonParam.put("b", 2);
			jsonParam.put("c", ApplicationInfo.gameId);
			// The empty fallback keeps key d in the JSON, because org.json drops a key whose value
			// is put as null.
			String imei = "";
			if (ApplicationInfo.deviceInfo.imei != null) {
				imei = ApplicationInfo.deviceInfo.imei;
			}
			jsonParam.put("d", imei);

			jsonParam.put("e", ApplicationInfo.agentId);
			jsonParam.put("f", ApplicationInfo.appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (jsonParam.toString());
	}

	/**
	 * Returns without starting a thread when the context or the current user is null, and loggedIn
	 * is then left unchanged.
	 */
	public static void reportLogout(Context context) {
		SdkHttpUtils.appContext = context;
		if (appContext == null || ApplicationInfo.userInfo == null) {
			return;
		}
		// The body is built here, before the worker clears userInfo, so the username is read while
		// it is still set.
		String content = buildRequestJson(ApplicationInfo.userInfo.username);
		new Thread(new LogoutReportTask(content)).start();
		// Set on the caller's thread right away, without waiting for the server reply.
		ApplicationInfo.loggedIn = false;
	}

	public static void saveString(Context context, String spName,
			String fieldName, String value) {
		SharedPreferences sp = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(fieldName, value);
		// commit writes synchronously and blocks until the value is stored.
		editor.commit();
	}

	/**
	 * finish writes the gzip trailer, and closing the gzip stream also closes the caller's stream.
	 */
	private static void gzipCopy(InputStream in, OutputStream os)
			throws IOException {
		int read;
		GZIPOutputStream gos = new GZIPOutputStream(os);
		byte[] buffer = new byte[1024];
		while ((read = in.read(buffer, 0, buffer.length)) != -1) {
			gos.write(buffer, 0, read);
		}
		gos.finish();
		gos.close();
	}

	/**
	 * Returns null if compression throws.
	 */
	private static byte[] gzip(byte[] content) {
		byte[] gzip = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(content);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			gzipCopy(in, os);
			gzip = os.toByteArray();
			os.flush();
			os.close();
			in.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return gzip;
	}

	// Base64 the content, shift each char by the key and write the numbers as "x<n>_<n>_..._<n>y"
	private static String encodeParam(String content) {
		// The same key must be used by decodeParam on the reply, so both read
		// ApplicationInfo.paramKey.
		char K[] = ApplicationInfo.paramKey;
		String t = "";
		if (content != null) {
			String encodeString = Base64Util.encode(content.getBytes());
			StringBuffer encoder = new StringBuffer();
			char c[] = encodeString.toCharArray();
			encoder.append("x");
			for (int i = 0; i < c.length; i++) {

				// Key chars repeat cyclically through K[i % K.length]; for example, key {1, 2} on
				// "a" gives Base64 "YQ==" (89, 81, 61, 61), so the output is "x90_83_62_63y".
				int index = c[i] + K[i % K.length];
				encoder.append(index);
				encoder.append("_");
			}
			// Drops the underscore that follows the last number.
			encoder.deleteCharAt(encoder.length() - 1);
			encoder.append("y");
			t = encoder.toString();
		}
		return t;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application
	 * context; the screen to show travels as the pager_type extra.
	 */
	public static void openActivity(Context context, String pagertype) {
		Intent intent = new Intent(context, SDKActivity.class);
		intent.putExtra("pager_type", pagertype);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Returns null when the manifest has no meta-data, when the key is absent or not a string, or
	 * when the package lookup fails.
	 */
	public static String getMetaString(Context ctx, String key) {
		String value = null;
		PackageManager pm = ctx.getPackageManager();
		android.content.pm.ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			value = appInfo.metaData == null ? null : appInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return value;
	}

	/**
	 * Reverses encodeParam: strips the x and y, subtracts the key char at the same index from each
	 * number and Base64-decodes the result, so "x90_83_62_63y" with key {1, 2} gives back "a".
	 * Input without both markers returns an empty string.
	 */
	private static String decodeParam(String s) {
		char K[] = ApplicationInfo.paramKey;
		String t = "";
		if (s.startsWith("x") && s.endsWith("y")) {
			StringBuffer sb = new StringBuffer(s);
			sb.deleteCharAt(0);
			sb.deleteCharAt(sb.length() - 1);
			String c[] = sb.toString().split("_");
			StringBuffer dec = new StringBuffer();
			for (int i = 0; i < c.length; i++) {
				// Integer.parseInt throws NumberFormatException on a piece that is not a number,
				// and this method does not catch it.
				int intValue = Integer.parseInt(c[i]) - K[i % K.length];
				dec.append((char) intValue);

			}
			String temp = new String(dec);
			String decodeString = new String(Base64Util.decode(temp));
			t = decodeString;

		}
		return t;

	}

	/**
	 * True only when an active network exists, is connected or connecting, and is available; any
	 * exception counts as offline.
	 */
	private static boolean isNetworkAvailable(Context context) {
		boolean netstate = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo != null
						&& networkInfo.isConnectedOrConnecting()) {
					if (networkInfo.isAvailable()) {
						netstate = true;
					}
				}
			}
		} catch (Exception e) {
			netstate = false;
		}
		return netstate;
	}

	/**
	 * Returns -1 when the package lookup fails; a missing key reads as 0 from Bundle.getInt.
	 */
	public static int getMetaInt(Context ctx, String key) {
		int value = -1;
		PackageManager pm = ctx.getPackageManager();
		android.content.pm.ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			value = appInfo.metaData.getInt(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns a new instance whether or not the request succeeds; any reply is gunzipped, decoded,
	 * parsed as JSON and passed to readFields.
	 */
	static SdkHttpUtils sendLogout(Context context, String content) {
		InputStream is = postWithRetry(context, ServerConfig.serverUrl
				+ "/web/sdk/logout.php", content);
		SdkHttpUtils sr = null;
		String response = null;
		if (is == null) {
			sr = new SdkHttpUtils();
		} else {
			try {
				sr = new SdkHttpUtils();
				response = readGzipString(is);
				if (response != null) {
					JSONObject json = new JSONObject(response);
					sr.readFields(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sr;
	}

	/**
	 * Reads keys a and b when they are present; a JSONException from a value of the wrong type is
	 * printed and swallowed.
	 */
	public void readFields(JSONObject json) {
		try {
			if (!json.isNull("a")) {
				json.getInt("a");
			}
			if (!json.isNull("b")) {
				json.getString("b");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
