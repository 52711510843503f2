/*
 * Runs one prepared POST on a background thread and gives the body to a ResponseHandler on the
 * main thread. A failure is returned as a string: the prefix "failure:" followed by JSON with code
 * and msg, which onPostExecute turns into onFailure. When retryOnTimeout is set, a failure instead
 * switches server and resends once through ApiClient with retry off. The task then returns null,
 * so it delivers nothing itself.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calvivio.huiwan.sdk.patch.config.HttpConfig;

import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.json.JSONObject;

final class HttpPostTask extends AsyncTask {

	private final HttpPost request;

	private final HttpClient client;
	private final boolean retryOnTimeout;
	private final Context context;
	private final String url;
	private final ParamBuilder params;
	private final ResultCallback callback;
	private final ResponseHandler responseHandler;

	HttpPostTask(HttpPost request, HttpClient client, boolean retryOnTimeout, Context context, String url, ParamBuilder params, ResultCallback callback, ResponseHandler responseHandler) {
		this.request = request;
		this.client = client;
		this.retryOnTimeout = retryOnTimeout;
		this.context = context;
		this.url = url;
		this.params = params;
		this.callback = callback;
		this.responseHandler = responseHandler;
	}

	private String executeRequest() {
		// Starts at 2, so a failure before any response reports code 2. A reply overwrites it with
		// the real HTTP status.
		int statusCode = 2;
		String result = null;
		try {
			Logger.log(request.getURI().toString());
			HttpResponse httpResponse = client.execute(request);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.i("GameKitLog", "StatusCode:" + statusCode);
			// Only a 200 reply counts as success. Any other status falls through to the retry or
			// failure path below.
			if (statusCode == HttpStatus.SC_OK) {
				result = StringUtils.readStream(httpResponse.getEntity().getContent());
				return result;
			}
		} catch (ConnectionPoolTimeoutException e) {
			Log.i("GameKitLog", "连接超时");
			e.printStackTrace();
			if (retryOnTimeout) {
				HttpConfig.swichServer();
				// The resend passes false, so the second attempt cannot retry again.
				ApiClient.resendRequest(context, url, params, callback, responseHandler, false);
				return null;
			} else {
				return "failure:{\"code\":3,\"msg\":\"连接超时\"}";
			}
		} catch (SocketException se) {
			se.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (retryOnTimeout) {
			HttpConfig.swichServer();
			ApiClient.resendRequest(context, url, params, callback, responseHandler, false);
			return null;
		} else {
			return "failure:{\"code\":" + statusCode + ",\"msg\":\"请求失败\"}";
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return executeRequest();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Null, as after handing off to a resend, delivers nothing.
		String response = (String) result;
		if (response != null) {
			Logger.log(response);
			if (responseHandler == null) {
				return;
			}
			if (response.startsWith("failure:")) {
				// Drops the 8-character prefix "failure:" to leave the JSON. For example,
				// failure:{"code":404,"msg":"x"} reaches onFailure as "x".
				String content = response.substring(8);
				// A body without code or msg makes the handler receive "unknow".
				try {
					JSONObject obj = new JSONObject(content);
					obj.getInt("code");
					String reason = obj.getString("msg");
					responseHandler.onFailure(reason);
				} catch (Exception e) {
					e.printStackTrace();
					responseHandler.onFailure("unknow");
				}
			} else {
				// Any 200 body that does not start with "failure:" is passed on as is, even one in
				// which the server reports an error.
				responseHandler.onSuccess(response);
			}
		}
	}
}
