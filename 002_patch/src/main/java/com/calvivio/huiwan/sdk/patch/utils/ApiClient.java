/*
 * Builds signed POST requests for the SDK's account, login, SMS code, payment, coupon, role-report
 * and message endpoints, and hands each one to an HttpPostTask. Each public method fills a
 * ParamBuilder with its own fields plus device fields. If building fails, most methods report it
 * straight to the caller's ResultCallback and return. Otherwise they call sendRequest with a
 * ResponseHandler that parses the reply. sendRequest adds the shared headers, the signature and
 * the body, and stores the context in appContext, which later calls read. The two login calls each
 * register a millisecond-stamped key in pendingStates, which resetPendingStates can mark finished.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.bean.RoleData;
import com.calvivio.huiwan.sdk.config.Constants;
import com.calvivio.huiwan.sdk.patch.SDKData;
import com.calvivio.huiwan.sdk.patch.SDKVersion;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.yt.LoginCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;

public final class ApiClient {
    /**
     * Context from the most recent sendRequest call; it is null until the first request.
     * reportRoleInfo reads it before making its own request, so it sees the context of an earlier
     * call.
     */
    private static Context appContext;
    public static LoginCallback loginCallback;
    /**
     * Maps login keys (millisecond timestamps as strings) to false while a login is pending and to
     * true once it is marked finished. Two logins started in the same millisecond share one key,
     * and the second overwrites the first.
     */
    static Map pendingStates = new HashMap();

    // Marks every pending login as finished.
    public static void resetPendingStates() {
        if (!pendingStates.isEmpty()) {
            Iterator iterator = pendingStates.keySet().iterator();
            while (iterator.hasNext()) {
                // Replacing the value of an existing key does not change the map's structure, so
                // the keySet iterator stays valid while this loop writes to the map.
                pendingStates.put((String) iterator.next(), true);
            }
        }
    }

    /**
     * Null, at logout, drops the last login's result, so that nothing hands it out again.
     */
    public static void setAuthMsg(Context context, String msg) {
        // A non-null message is ignored, and the context argument is never read.
        if (msg == null) {
            loginCallback = null;
        }
    }

    /** Runs the task that follows a login on the main thread. */
    public static void notifyLoginSuccess(Context context, Runnable task) {
        // Each call creates a new Handler on the main looper, and the task runs later, after this
        // method has returned.
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void testConnection(Context context) {
        // Without a network connection nothing is sent and no callback runs.
        if (AppUtils.isNetworkConnected(context)) {
            // Unlike every other call here, this is a GET through HttpRequestManager, with no
            // signature or SDK headers, and ServerConfigCallback handles the reply.
            new HttpRequestManager().enqueueGet(HttpConfig.SERVER + "/Index/testDbConnection", new ServerConfigCallback());
        }
    }

    public static void reportRoleInfo(Context context, RoleData roleData) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            // If no user is signed in, reading userInfo.username throws. The catch below only logs
            // it, and the request still goes out with whatever fields were added before the throw.
            baseParams.put("username", ApplicationInfo.userInfo.username);
            baseParams.put("type", roleData.getDataType());
            baseParams.put("serverid", roleData.getServerID());
            baseParams.put("server_name", roleData.getServerName());
            baseParams.put("roleid", roleData.getRoleID());
            baseParams.put("role_name", roleData.getRoleName());
            baseParams.put("role_grade", roleData.getRoleLevel());
            baseParams.put("role_vip_grade", roleData.getVip());
            // Timestamps longer than 10 digits are cut down to seconds
            String createTime = String.valueOf(roleData.getRoleCreateTime());
            if (createTime.length() > 10) {
                // A 13-digit millisecond value such as 1234567890123 loses its last three digits,
                // giving 1234567890. Values of 11 or 12 digits keep only their first 10, so
                // 123456789012 becomes 1234567890. Values of 10 digits or fewer pass through
                // unchanged.
                if (createTime.length() >= 13) {
                    createTime = createTime.substring(0, createTime.length() - 3);
                } else {
                    createTime = createTime.substring(0, 10);
                }
            }
            baseParams.put("role_create_time", createTime);
            // The level-up time is trimmed by the same rule as the creation time.
            String updateTime = String.valueOf(roleData.getRoleLevelUpTime());
            if (updateTime.length() > 10) {
                if (updateTime.length() >= 13) {
                    updateTime = updateTime.substring(0, updateTime.length() - 3);
                } else {
                    updateTime = updateTime.substring(0, 10);
                }
            }
            baseParams.put("role_update_time", updateTime);
            // This reads appContext, not the context argument, so it depends on an earlier
            // sendRequest having set it.
            baseParams.put("unique_id", SDKData.getUi(appContext));
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GameSDK", "上报角色信息-参数错误");
        }
        // Sent with retry on and no ResultCallback; LogCallback receives the reply.
        sendRequest(context, HttpConfig.SERVER + "/Update/roleReport", baseParams, null, new LogCallback(), true);
    }

    public static void requestUniqueId(Context context, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Reports the failure and returns before any request is made.
            callback.onCallback(false, "生成唯一识别码-参数错误", null);
            return;
        }
        // UniqueIdCallback passes the unique_id from the reply to the callback.
        sendRequest(context, HttpConfig.SERVER + "/Event/createUniqueId", baseParams, callback, new UniqueIdCallback(callback), true);
    }

    public static void queryOrder(Context context, String orderId) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("username", ApplicationInfo.userInfo.username);
            baseParams.put("orderid", orderId);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No ResultCallback or ResponseHandler is passed, so nothing here reads the reply.
        // submitPayment posts to this same URL in the same way.
        sendRequest(context, SdkHelper.getOrderCancelUrl(), baseParams, null, null, true);
    }

    public static void sendLoginCode(Context context, String phone, ResultCallback callback) {
        // This template id matches the tempId that loginByMobile sends, which pairs the requested
        // code with the login that checks it.
        sendSmsCode(context, "158722", phone, callback);
    }

    // Sends the request again without a further retry.
    static void resendRequest(Context context, String api, ParamBuilder params, ResultCallback callback, ResponseHandler handler, boolean retry) {
        sendRequest(context, api, params, callback, handler, false);
    }

    public static void postForResult(Context context, String api, ParamBuilder params, ResultListener listener) {
        // Wraps the listener in ResultForwardCallback, so callers holding a ResultListener instead
        // of a ResultCallback go through the same request path.
        sendRequest(context, api, params, null, new ResultForwardCallback(listener), true);
    }

    public static void loginWithPassword(Context context, String username, String password, ResultCallback callback) {
        // The key is registered as pending before the parameters are built. If building fails and
        // the method returns, the key stays in pendingStates as false.
        String lockKey = System.currentTimeMillis() + "";
        pendingStates.put(lockKey, false);
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("username", username);
            baseParams.put("password", password);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "用户登录-参数错误", null);
            return;
        }
        // LoginResultCallback receives the same lock key registered above, together with the
        // context, the username and the caller's callback.
        sendRequest(context, HttpConfig.SERVER + "/Account/login", baseParams, callback, new LoginResultCallback(lockKey, context, username, callback), true);
    }

    public static void submitPayment(Context context, String orderId, String amount, String tradeType) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("username", ApplicationInfo.userInfo.username);
            baseParams.put("orderid", orderId);
            // The amount argument is sent under txnTime and tradeType under tn.
            baseParams.put("txnTime", amount);
            baseParams.put("tn", tradeType);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(context, SdkHelper.getOrderCancelUrl(), baseParams, null, null, true);
    }

    public static void registerByMobile(Context context, String phone, String password, String smsCode, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("mobile", phone);
            baseParams.put("code", smsCode);
            // This must match the tempId that sendMobileCode used when the code was requested.
            baseParams.put("tempId", "158716");
            baseParams.put("password", password);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "手机注册-参数错误", null);
            return;
        }
        sendRequest(context, HttpConfig.SERVER + "/Account/mobileReg", baseParams, callback, new SimpleResultCallback(callback), true);
    }

    public static void logout(Context context, ResultCallback callback) {
        // The server is told only when a user is signed in and user info exists; otherwise nothing
        // happens. The callback is not called on either path.
        if (ApplicationInfo.loggedIn && ApplicationInfo.userInfo != null) {
            ParamBuilder baseParams = new ParamBuilder();
            try {
                baseParams.put("username", ApplicationInfo.userInfo.username);
                baseParams.addDeviceFields(context);
            } catch (Exception e) {
                // A parameter failure returns silently.
                return;
            }
            // Sent once, with retry off and no handlers, so the reply is not read.
            sendRequest(context, HttpConfig.SERVER + "/Account/logout", baseParams, null, null, false);
        }
    }

    public static void sendBindCode(Context context, String phone, ResultCallback callback) {
        // This template id matches the tempId that bindMobile sends.
        sendSmsCode(context, "158718", phone, callback);
    }

    static void sendRequest(Context context, String api, ParamBuilder builder, ResultCallback callback, ResponseHandler responseHandler, boolean needRetry) {
        HttpClient client = SdkHelper.createHttpClient(context);
        // When no HTTP client can be made and a callback exists, the caller gets a no-network
        // failure and nothing is sent.
        if (client == null && callback != null) {
            callback.onCallback(false, "无可用网络连接", null);
            return;
        }
        // Stored before the headers are built, because several of the headers that follow read
        // appContext rather than the argument.
        appContext = context;
        HttpPost post = new HttpPost(api);
        post.addHeader("token", "game_sdk");
        post.addHeader("Accept-Language", "zh-cn");
        // Constants.debug chooses which referer-host value is sent by default.
        post.addHeader("referer-host", Constants.debug ? "liantiao.gamesdk.example" : "sdk.gamesdk.example");
        // For an API URL containing liantiao, the package name is added and setHeader replaces the
        // referer-host added above. Only one referer-host header then goes out, whatever the debug
        // flag is.
        if (api.contains("liantiao")) {
            post.addHeader("pkgName", appContext.getPackageName());
            post.setHeader("referer-host", "liantiao.gamesdk.example");
        }
        post.addHeader("version", String.valueOf(SDKVersion.VERSION_CODE()));
        post.addHeader("jiasu-agent", SDKData.getSc(appContext));
        post.addHeader("unique-id", SDKData.getUi(appContext));
        post.addHeader("apk-sign", SDKData.getApks(appContext));
        // login-key is added only once user info exists, so calls made before login carry no such
        // header.
        if (ApplicationInfo.userInfo != null) {
            post.addHeader("login-key", ApplicationInfo.userInfo.loginKey);
        }
        // The signature comes from the same builder whose parameters become the request body in
        // the next statement.
        post.addHeader("sign", builder.sign());
        post.setEntity(builder.toHttpEntity());
        // The task receives the api, builder, callback, handler and retry flag along with the
        // prepared post and client.
        new HttpPostTask(post, client, needRetry, context, api, builder, callback, responseHandler).execute();
    }

    public static void loginByMobile(Context context, String phone, String smsCode, ResultCallback callback) {
        // Uses the same pending-key scheme as loginWithPassword. The phone number is passed to
        // LoginResultCallback where the username goes.
        String lockKey = System.currentTimeMillis() + "";
        pendingStates.put(lockKey, false);
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("mobile", phone);
            baseParams.put("code", smsCode);
            // This must match the tempId of sendLoginCode.
            baseParams.put("tempId", "158722");
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "登录失败", null);
            return;
        }
        sendRequest(context, HttpConfig.SERVER + "/Account/mobileLogin", baseParams, callback, new LoginResultCallback(lockKey, context, phone, callback), true);
    }

    public static void consumePayment(Context context, String orderId, String txnTime, String amount, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("username", ApplicationInfo.userInfo.username);
            baseParams.put("orderId", orderId);
            baseParams.put("txnAmt", amount);
            baseParams.put("txnTime", txnTime);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "无法获取TN，请稍后再试", null);
            return;
        }
        // PayResultCallback passes the tn from the reply to the callback.
        sendRequest(context, HttpConfig.SERVER + "/pay/appConsume", baseParams, callback, new PayResultCallback(callback), true);
    }

    public static void getCoupons(Context context, ResultCallback callback) {
        // Checked first so that the username read below belongs to a signed-in user. The catch
        // here handles only JSONException.
        if (!ApplicationInfo.loggedIn) {
            callback.onCallback(false, "请先登录", null);
            return;
        }
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("username", ApplicationInfo.userInfo.username);
            baseParams.addDeviceFields(context);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onCallback(false, "无法获取现金券", null);
            return;
        }
        sendRequest(context, HttpConfig.SERVER + "/Coupon/getCoupon", baseParams, callback, new CouponHandler(callback), true);
    }

    public static void sendMobileCode(Context context, String phone, ResultCallback callback) {
        sendSmsCode(context, "158716", phone, callback);
    }

    public static void bindMobile(Context context, String phone, String smsCode, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("username", ApplicationInfo.userInfo.username);
            baseParams.put("mobile", phone);
            // This must match the tempId of sendBindCode.
            baseParams.put("tempId", "158718");
            baseParams.put("code", smsCode);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "绑定失败", null);
            return;
        }
        sendRequest(context, HttpConfig.SERVER + "/Account/bindMobile", baseParams, callback, new BindResultHandler(callback), true);
    }

    public static void fetchLatestMessages(Context context, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "参数错误", null);
            return;
        }
        // appId goes in the query string, not in the signed body. The request goes to a separate
        // host without retry, and MessageCallback reads code instead of status.
        sendRequest(context, "https://float.gamesdk.example/message/getLatest.html?appid=" + ApplicationInfo.appId, baseParams, callback, new MessageCallback(callback), false);
    }

    public static void receiveCoupon(Context context, String couponId, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("username", ApplicationInfo.userInfo.username);
            baseParams.put("resid", couponId);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "参数错误", null);
            return;
        }
        sendRequest(context, HttpConfig.SERVER + "/Coupon/receiveCoupon", baseParams, callback, new ReceiveCouponCallback(callback), true);
    }

    public static void mnameRegister(Context context, String username, String password, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("mname", username);
            baseParams.put("pwd", password);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "参数错误", null);
            return;
        }
        // Sent without retry.
        sendRequest(context, HttpConfig.SERVER + "/Account/mnameReg", baseParams, callback, new RegisterCallback(callback), false);
    }

    public static void fetchEventList(Context context, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            // Type 1 selects this request. fetchAccountInfo sends type 2 to the same event URL and
            // parses the reply with ArrayDataCallback.
            baseParams.put("type", 1);
            // The username is added only when signed in, so the request is still sent without it.
            if (ApplicationInfo.loggedIn) {
                baseParams.put("username", ApplicationInfo.userInfo.username);
            }
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "参数错误", null);
            return;
        }
        sendRequest(context, SdkHelper.getEventUrl(), baseParams, callback, new ArrayCallback(callback), true);
    }

    public static void checkMname(Context context, String username, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("mname", username);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure message here is empty.
            callback.onCallback(false, "", null);
            return;
        }
        sendRequest(context, HttpConfig.SERVER + "/Account/checkMname", baseParams, callback, new StatusZeroHandler(callback), true);
    }

    private static void sendSmsCode(Context context, String tempId, String phone, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("mobile", phone);
            baseParams.put("tempId", tempId);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike most public methods, this one checks callback for null before using it.
            if (callback != null) {
                callback.onCallback(false, "获取手机验证码-参数错误", null);
            }
            return;
        }
        sendRequest(context, HttpConfig.SERVER + "/Message/sendSMSCode", baseParams, callback, new VerifyCodeHandler(callback), true);
    }

    public static void fetchAccountInfo(Context context, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("username", ApplicationInfo.userInfo.username);
            baseParams.put("type", 2);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "参数错误", null);
            return;
        }
        sendRequest(context, SdkHelper.getEventUrl(), baseParams, callback, new ArrayDataCallback(callback), true);
    }

    public static void checkAccount(Context context, String phone, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("username", phone);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "参数错误", null);
            return;
        }
        sendRequest(context, HttpConfig.SERVER + "/Account/checkAccount", baseParams, callback, new BindPhoneCallback(callback), true);
    }

    public static void checkSdkUpdate(Context context, ResultCallback callback) {
        // The package name is read before any parameters are built, and SdkUpdateHandler receives
        // it together with the callback.
        String packageName = context.getPackageName();
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "参数错误", null);
            return;
        }
        sendRequest(context, HttpConfig.SERVER + "/Update/checkSDK", baseParams, callback, new SdkUpdateHandler(callback, packageName), true);
    }

    public static void getAccountByImei(Context context, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "参数错误", null);
            return;
        }
        // Sent without retry.
        sendRequest(context, HttpConfig.SERVER + "/Account/getAccountByImei", baseParams, callback, new UserNameCallback(callback), false);
    }

    public static void getRandomAccount(Context context, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "参数错误", null);
            return;
        }
        sendRequest(context, HttpConfig.SERVER + "/Account/getRandomAccount", baseParams, callback, new NickNameCallback(callback), true);
    }

    public static void rebateMessages(Context context, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("username", ApplicationInfo.userInfo.username);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "参数错误", null);
            return;
        }
        // Sent without retry.
        sendRequest(context, HttpConfig.SERVER + "/Message/rebateMsg", baseParams, callback, new RebateCallback(callback), false);
    }

    public static void barrage(Context context, ResultCallback callback) {
        ParamBuilder baseParams = new ParamBuilder();
        try {
            baseParams.put("username", ApplicationInfo.userInfo.username);
            baseParams.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "参数错误", null);
            return;
        }
        // Sent without retry.
        sendRequest(context, HttpConfig.SERVER + "/Event/barrage", baseParams, callback, new BarrageCallback(callback), false);
    }
}
