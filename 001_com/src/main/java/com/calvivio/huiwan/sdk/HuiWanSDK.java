/*
 * Single entry point the game calls, as a lazily created singleton that sets up config and the
 * patch on init and then routes login, pay, float view, logout and exit. Most methods first call
 * SDKTool.checkPatch and then offer the request to EventUtil under an "event.key.*" name; when
 * EventUtil.call returns true the local code after it is skipped. Only showFloatView sets the
 * activity field, and logout, removeFloatView and onExit use it, so they act on the last activity
 * that showed the float view. Listeners given here are parked in SDKActivity's static fields,
 * where the SDK pages find them.
 */
package com.calvivio.huiwan.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import com.calvivio.huiwan.sdk.base.utils.EventUtil;
import com.calvivio.huiwan.sdk.base.utils.ReflectionClassUtils;
import com.calvivio.huiwan.sdk.base.utils.SdkHttpUtils;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.bean.RoleData;
import com.calvivio.huiwan.sdk.config.Constants;
import com.calvivio.huiwan.sdk.config.ServerConfig;
import com.calvivio.huiwan.sdk.listener.InitListener;
import com.calvivio.huiwan.sdk.listener.LogoutNotifyListener;
import com.calvivio.huiwan.sdk.listener.OnExitListener;
import com.calvivio.huiwan.sdk.listener.ShakeListener;
import com.calvivio.huiwan.sdk.yt.OnLoginListener;
import com.calvivio.huiwan.sdk.yt.OnPaymentListener;

public class HuiWanSDK {
	private static HuiWanSDK instance;
	private Activity activity;
	private ShakeListener shakeListener;
	AlertDialog exitDialog;
	InitListener initListener ;
	private boolean initialized;


	/**
	 * Works without init: it forces Constants.debug to false, switches ServerConfig to its backup
	 * server and hands the context to HttpConfig through ReflectionClassUtils.
	 */
	@Deprecated
	public void setDebug(Context context) {
		Constants.debug = false;
		ServerConfig.useBackupServer();
		ReflectionClassUtils.HttpConfig_setDebug(context);
	}


	/**
	 * The singleton is synchronized and lazy. onExit sets instance to null, so the next call after
	 * onExit builds a new object with no activity, no init listener and initialized set to false.
	 */
	public static synchronized HuiWanSDK defaultSDK() {
		if (instance == null) {
			instance = new HuiWanSDK();
		}
		return instance;
	}

	/**
	 * Earlier "event.key.exit" callbacks are removed before the new one is added, so only the
	 * listener from the latest call is tied to that event. The dialog is built on the first call
	 * only, and later calls keep the stored exitDialog.
	 */
	public void exitSDK(Context context, OnExitListener listener) {
		SDKTool.checkPatch(context);
		EventUtil.getInstance().removeAllCallback("event.key.exit");
		if (exitDialog == null) {
			exitDialog = ReflectionClassUtils.ExitAlertDialog_show(context, listener);
		}
		EventUtil.getInstance().addCallback("event.key.exit", new ExitDialogCallback(this, listener));
	}

	/**
	 * gameAppId注册id
	 */
	public String getAppId() {
		return ApplicationInfo.appId;
	}
	/**
	 * ApplicationInfo and the patch are set up first, then the game_update flag is reset and the
	 * base version string is stored under huiwan_config, and only then is the splash started. An
	 * Activity context gets the splash laid over its own content by SplashTask after a 10 ms
	 * delay. Any other context asks SdkHttpUtils.openActivity for the "type_splash" page.
	 */
	public void init(Context context){
		ApplicationInfo.init(context);
		SDKTool.initPatch(context);
		SharedPreferences config = context.getSharedPreferences("huiwan_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=config.edit();
		editor.putBoolean("game_update", false);
		editor.commit();
		SdkHttpUtils.saveString(context, "huiwan_config", "sdk_base_version", "1.1.9");
		initialized = true;
		if (context instanceof Activity) {
			new Handler().postDelayed(new SplashTask(this, context), 10);
		} else {
			SdkHttpUtils.openActivity(context, "type_splash");
		}
	}
	/**
	 * EventUtil.clear() runs first, so callbacks from earlier setup are dropped before
	 * InitResultCallback is registered for "event.key.init" and the listener stored for it.
	 */
	public void init(Context context, InitListener listener) {
		EventUtil.getInstance().clear();
		this.initListener = listener;
		EventUtil.getInstance().addCallback("event.key.init", new InitResultCallback(this));
		init(context);
	}

	/**
	 * 判断用户是否已登录
	 */
	public boolean isLogin() {
		return ApplicationInfo.loggedIn;
	}

	/**
	 * 退出登陆
	 */
	public void logout() {
		SDKTool.checkPatch(activity);
		ReflectionClassUtils.SetUnAutoLogin(activity);
		if (!EventUtil.getInstance().call("event.key.logout") && ApplicationInfo.loggedIn) {
			if (initialized) {
				SdkHttpUtils.saveString(activity, "huiwan_config", "login_user_pwd", "");
				SdkHttpUtils.saveString(activity, "huiwan_config", "phone_code", "");
				removeFloatView();
			}
			SdkHttpUtils.reportLogout(activity);
			if (SDKActivity.logoutListener != null) {
				SDKActivity.logoutListener.onLogout();
			}
		}
	}

	/**
	 * 退出SDK
	 */
	@Deprecated
	public void onExit() {
		SDKActivity.loginListener = null;
		SDKActivity.paymentListener = null;
		SDKActivity.logoutListener = null;
		initialized = false;
		if (ApplicationInfo.loggedIn) {
			logout();
		}
		if (activity != null) {
			SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			sensorManager.unregisterListener(shakeListener);
		}
		activity = null;
		instance = null;
	}

	/**
	 * The event hook is tried before the null check, so it can run even when activity is still
	 * null. The local path needs the activity stored by showFloatView.
	 */
	public void removeFloatView() {
		SDKTool.checkPatch(activity);
		if (EventUtil.getInstance().call("event.key.removeFloatView", activity)) {
			return;
		}
		if (activity == null) {
			return;
		}
		SDKTool.removeFloatView(activity);
	}

	/**
	 * 设置监听用户退出
	 */
	public void setLougoutNotifyListener(LogoutNotifyListener listener) {
		SDKActivity.logoutListener = listener;
	}


	/**
	 * 设置当前用户角色信息
	 */
	public void setRoleData(Context context, RoleData data) {
		try {
			SDKTool.setRoleData(context, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The activity is stored before the hook is offered, so logout and removeFloatView use it even
	 * when the hook handles the request. Otherwise the shake listener is registered on the
	 * accelerometer at game rate and SDKTool adds the float view.
	 */
	public void showFloatView(Activity activity) {
		SDKTool.checkPatch(activity);
		this.activity = activity;
		if (EventUtil.getInstance().call("event.key.showFloatView", activity)) {
			return;
		}
		if (activity != null) {
			this.activity = activity;
			shakeListener = ShakeListener.getInstance(activity);
			SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// Repeated calls register the shake listener again.
			sensorManager.registerListener(shakeListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
		}
		SDKTool.showFloatView(this.activity);
	}

	/**
	 * 显示登陆界面
	 */
	public void showLogin(Context context, OnLoginListener listener) {
		SDKTool.checkPatch(context);
		// Throws a RuntimeException when ApplicationInfo.appId is empty. Otherwise the listener is
		// stored statically, where the login page in SDKActivity picks it up.
		if (TextUtils.isEmpty(ApplicationInfo.appId)) {
			throw new RuntimeException("appId不能为空");
		}
		SDKActivity.loginListener = listener;
		SdkHttpUtils.openActivity(context, "type_login");
	}
	/**
	 * Display the payment screen
	 * 
	 * @param amount
	 *            amount to charge, at least 0.01.
	 */
	public void showPay(Context context, String roleId, double amount, String serverId, String productName, String productDesc,
			String attach, OnPaymentListener listener) {
		SDKTool.checkPatch(context);
		if (EventUtil.getInstance().call("event.key.showPay", context, roleId, amount, serverId, productName, productDesc,
				attach, listener)) {
			return;
		}
		if (TextUtils.isEmpty(ApplicationInfo.appId)) {
			throw new RuntimeException("appId不能为空");
		}
		// The network counts as available whenever any active network info exists. Nothing here
		// checks whether that network is actually connected.
		boolean isNetworkOk = ((ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
		// The checks run in the order network, login, amount, and only the first one that fails
		// shows a message. Example: offline with an amount of 0 shows only the network message.
		if (!isNetworkOk) {
			ReflectionClassUtils.AlertUtil_showProgressDialog(context, "网络连接错误，请检查网络");
		} else if (!ApplicationInfo.loggedIn) {
			ReflectionClassUtils.AlertUtil_showToast(context, "请先登录！");
		} else if (amount < 0.01d) {
			ReflectionClassUtils.AlertUtil_showProgressDialog(context, "金额必须大于0.01");
		} else {
			// The payment fields reach SDKActivity under the short extra keys k, i, j, l, m and o
			// together with pager_type "type_pay", so the pay page must read the same keys.
			// FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity.
			SDKActivity.paymentListener = listener;
			Intent intent = new Intent(context, SDKActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("pager_type", "type_pay");
			intent.putExtra("k", amount);
			intent.putExtra("i", roleId);
			intent.putExtra("j", serverId);
			intent.putExtra("l", productName);
			intent.putExtra("m", productDesc);
			intent.putExtra("o", attach);
			context.startActivity(intent);
		}
	}
}
