/*
 * Hosts the login dialog and swaps its content among cached sub-views: user login, phone login,
 * phone and user registration, quick entry, password setup, bind phone, authentication and the
 * pending countdown. Each show method records the screen in the static currentView, sets title and
 * logo, then takes the sub-view from viewCache or builds and caches it, and installs it. back and
 * onPressBack read currentView to decide where a back press leads. Login completion runs through
 * loginSuccess and saveUser, then isShowAuthenticateTip or showBindPhoneTip, which close the
 * hosting Activity. Registered ViewReleaseListeners are notified through release.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.bean.LoginErrorMsg;
import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.AppUtils;
import com.calvivio.huiwan.sdk.patch.utils.FileUtils;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.utils.StoragePaths;
import com.calvivio.huiwan.sdk.patch.view.TitledContainerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class LoginWindowView extends TitledContainerView {
	/**
	 * Screen codes stored in currentView; codes 0 to 5 and 6 to 11 share one space, so each value
	 * must stay distinct.
	 */
	public static final int VIEW_FLAG_USER_LOGIN = 0;
	public static final int VIEW_FLAG_ONE_KEY = 1;
	public static final int VIEW_FLAG_PHONE_LOGIN = 2;
	public static final int VIEW_FLAG_PEDDING = 3;
	public static final int VIEW_FLAG_BIND_TIP = 4;
	public static final int VIEW_FLAG_BIND = 5;

	public static final int VIEW_REGIST_USER = 6;
	public static final int VIEW_REGIST_PHONE = 7;
	public static final int VIEW_BIND = 8;
	public static final int VIEW_QUICK = 9;
	public static final int VIEW_SET_PASSWORD = 10;
	public static final int VIEW_AUTH = 11;

	/**
	 * Preference key under huiwan_config that picks which login form opens when saved users exist;
	 * the constructor reads it with TYPE_USER as default.
	 */
	public static final String CONFIG_LOGIN_TYPE = "login_type";
	public static final int TYPE_USER = 1111;
	public static final int TYPE_PHONE = 1112;

	/**
	 * ViewReleaseListeners notified by release; created in buildContent and set to null once
	 * release has run.
	 */
	private ArrayList callbacks;
	/**
	 * Sub-views keyed by fixed names. LruCache's default sizeOf counts each entry as one, so 2048
	 * is an entry count. Reusing a cached view keeps what the user typed when they switch screens
	 * and come back.
	 */
	private LruCache viewCache;
	/**
	 * Set only by showLoginPeddingView when a timeout is given, and stopped by cutLogin.
	 */
	private Timer timer;// 此处作为登录超时设置
	/**
	 * Saved accounts read at construction; only whether the list is non-empty decides the first
	 * screen.
	 */
	private List savedUsers;
	/**
	 * Static, so the last screen shown outlives this instance and stays readable through
	 * getCurrentView.
	 */
	private static int currentView = 0;

	public static int getCurrentView() {
		return currentView;
	}

	/**
	 * Writes autoLogin false into the huiwan_config preferences; nothing in this class reads that
	 * value.
	 */
	public static void setUnAutoLogin(Context mContext) {
		SdkHelper.putBooleanPref(mContext, "huiwan_config",
				"autoLogin", false);
	}

	@SuppressLint("NewApi")
	@Override
	protected final void applyStyle(Context context) {
		setWidth(SdkHelper.getDialogWidth(context));
	}

	@Override
	protected final void bindListeners() {

	}

	@Override
	protected final void buildContent(Context context) {
		// The listener list starts here; registCallback uses it without a null check.
		callbacks = new ArrayList();
	}

	@Override
	protected final void prepare(Context context) {
		super.prepare(context);

		viewCache = new LruCache(2048);
	}

	/**
	 * The Context must be an Activity because its Intent is read. The first screen is chosen in
	 * order: showAuthenticate extra, showBind extra, saved users (form picked by the login_type
	 * preference), a known phone number (phone registration), otherwise quick entry. The show
	 * methods read viewCache, which prepare creates, so they depend on it already existing here.
	 */
	public LoginWindowView(Context context) {
		super(context);

		Intent intent = ((Activity) context).getIntent();
		String phoneNumber = SdkHelper.getPhoneNumber(context);
		if (intent.getBooleanExtra("showAuthenticate", false)) {
			showAuthenticateWindow();
			return;
		}
		if (intent.getBooleanExtra("showBind", false)) {
			showBindPhone();
			return;
		}
		savedUsers = SdkHelper.loadSavedUsers();
		if ((savedUsers != null && savedUsers.size() > 0)) {
			switch (SdkHelper.getIntPref(context,
					"huiwan_config", CONFIG_LOGIN_TYPE, TYPE_USER)) {
			case TYPE_USER:
				showUserLogin();
				break;
			case TYPE_PHONE:
				showPhoneLogin();
				break;
			}

		} else if (!TextUtils.isEmpty(phoneNumber)) {
			showPhoneRegister();
		} else {
			shouQuickToEnter();
		}

	}

	/**
	 * User login and both registration screens lead to showUserLogin, phone login re-shows itself,
	 * and any other screen is left as it is.
	 */
	public void back() {

		if (currentView == VIEW_FLAG_USER_LOGIN) {
			showUserLogin();
		} else if (currentView == VIEW_FLAG_PHONE_LOGIN) {
			showPhoneLogin();
		} else if (currentView == VIEW_REGIST_PHONE) {
			showUserLogin();
		} else if (currentView == VIEW_REGIST_USER) {
			showUserLogin();
		}
	}

	/**
	 * Returns false when the login is cancelled and the window released, true when the press is
	 * handled inside the window. The current content view gets the first chance through
	 * performClick, and a true result from it ends here.
	 */
	public boolean onPressBack() {

		boolean result = true;
		View content = contentView;
		if ((content != null) && content.performClick())
			return true;
		// With no content shown, back cancels the login: the listener gets error code 16 before
		// the listeners are released.
		if (contentLayout.getChildCount() == 0) {
			if (SDKActivity.loginListener != null) {
				LoginErrorMsg loginErrMsg = new LoginErrorMsg(
						16, "取消登录");
				SDKActivity.loginListener.loginError(loginErrMsg);
			}
			release();

			return false;
		} else {
			switch (currentView) {
			// Pending, bind tip and bind screens ignore back and return true.
			case VIEW_FLAG_BIND_TIP:
			case VIEW_FLAG_PEDDING:
			case VIEW_FLAG_BIND:
				break;
			case VIEW_FLAG_USER_LOGIN:
			case VIEW_FLAG_ONE_KEY:
				if (SDKActivity.loginListener != null) {
					LoginErrorMsg loginErrMsg = new LoginErrorMsg(
							16, "取消登录");
					SDKActivity.loginListener.loginError(loginErrMsg);
				}
				release();
				result = false;
				break;
			// Any other screen, such as registration or phone login, returns to the user login
			// form.
			default:
				showUserLogin();
				break;
			}
		}

		return result;
	}

	/**
	 * Closes the login Activity first in every case. Returns false with nothing scheduled when the
	 * FloatViewServerMessageId preference is above 0 or the login callback is already
	 * authenticated; otherwise schedules AuthenticateTipTask 500 ms later on a new Timer and
	 * returns true, so callers can skip their own follow-up screen.
	 */
	public boolean isShowAuthenticateTip() {
		closeLoginWindow();
		// 判断是否显示
		if (SdkHelper.getIntPref(getContext(), "huiwan_config",
				"FloatViewServerMessageId", 0) > 0
				|| ApiClient.loginCallback.isAuthenticated) {
			return false;
		}
		new Timer().schedule(new AuthenticateTipTask(this), 500);
		return true;
	}

	/**
	 * Same steps as the other show methods: set currentView, set the header, take or build the
	 * cached view, then install it.
	 */
	public void showUserLogin() {
		currentView = VIEW_FLAG_USER_LOGIN;
		setTitle("弈玩游戏");
		setDefaultLogo();
		setSeccondTitle("用户登录");
		setHavetitle();
		View view = (View) viewCache.get("UserLoginView");
		if (view == null) {
			view = new LoginFormView(getContext(), this);
			viewCache.put("UserLoginView", view);
		}

		setContentView(view);
	}

	public void showAuthenticateWindow() {
		currentView = VIEW_AUTH;
		setNotitle();
		View view = (View) viewCache.get("AuthenticateView");
		if (view == null) {
			view = new AuthenticateView(getContext(), this);
			viewCache.put("AuthenticateView", view);
		}

		setContentView(view);
	}

	/**
	 * Shows the countdown view in non-login mode. Unlike showLoginPeddingView, it sets no timeout,
	 * leaves the logo and currentView unchanged, and calls the listener's onConfirm at once.
	 */
	public void showRegisterPeddingView(CharSequence msg,
			LoginPeddingListener listener) {
		AppUtils.adjustWindow((Activity) getContext(), this);
		setTitle("欢迎进入" + AppUtils.getGameName(getContext()) + "！");
		LoginPeddingView loginPeddingView;

		View view = (View) viewCache.get("LoginPeddingView");
		if (view == null) {
			loginPeddingView = new LoginPeddingView(getContext(), this);
			view = loginPeddingView;
			viewCache.put("LoginPeddingView", view);
		}

		else {
			loginPeddingView = (LoginPeddingView) view;
		}
		loginPeddingView.setMessage(msg);
		loginPeddingView.setLoginMode(false);
		loginPeddingView.startCountdown();

		setHavetitle();
		hideSeccondTitle();
		setContentView(view);

		if (listener != null)
			listener.onConfirm();
	}
	/**
	 * currentView is set before the network check, so with no network it reads one-key even though
	 * only a toast and a shake happen and the old content stays.
	 */
	public void shouQuickToEnter(){
		currentView = VIEW_FLAG_ONE_KEY;
		if (!AppUtils.isNetworkAvailable(getContext())) {
			AlertUtil.showToast(getContext(), true, "网络不可用");
			shake();
			return;
		}
		setTitle("弈玩游戏");
		setDefaultLogo();
		hideSeccondTitle();
		View view = (View) viewCache.get("QuickToEnterView");
		if (view == null) {
			view = new QuickToEnterView(getContext(), this);
			viewCache.put("QuickToEnterView", view);
		}
		setContentView(view);
	}
	/**
	 * Shows the countdown view in login mode without changing currentView. With timeout above 0,
	 * the listener goes to a LoginPeddingTimeoutTask on a new Timer held in timer so cutLogin can
	 * stop it; otherwise onConfirm runs now if a listener is given. Example: timeout 10000
	 * schedules the task 10 s later and skips onConfirm here.
	 */
	public void showLoginPeddingView(CharSequence msg,
			LoginPeddingListener listener, long timeout) {
		AppUtils.adjustWindow((Activity) getContext(), this);
		setTitle("欢迎进入" + AppUtils.getGameName(getContext()) + "！");
		setLogo("logo.png");
		LoginPeddingView loginPeddingView;

		View view = (View) viewCache.get("LoginPeddingView");
		if (view == null) {
			loginPeddingView = new LoginPeddingView(getContext(), this);
			viewCache.put("LoginPeddingView", loginPeddingView);
		}

		else {
			loginPeddingView = (LoginPeddingView) view;
		}
		loginPeddingView.setMessage(msg);
		loginPeddingView.setLoginMode(true);
		loginPeddingView.startCountdown();

		setHavetitle();
		hideSeccondTitle();
		setContentView(loginPeddingView);

		if (timeout > 0) {
			timer = new Timer();
			timer.schedule(new LoginPeddingTimeoutTask(this, listener), timeout);
		} else if (listener != null)
			listener.onConfirm();
	}

	/**
	 * Uses the same cache key as the pending show methods, so all of them act on one instance.
	 */
	public LoginPeddingView getLoginPeddingView() {
		LoginPeddingView view = (LoginPeddingView) viewCache
				.get("LoginPeddingView");
		if (view == null) {
			view = new LoginPeddingView(getContext(), this);
			viewCache.put("LoginPeddingView", view);
		}
		return view;
	}

	/**
	 * Hands a LoginSuccessTask to ApiClient with the application context. When the SD card is
	 * mounted, it then writes game id, app id, user name, device number and login key as JSON to
	 * sdk2appInfo.dat in the app files directory. A JSONException is only printed, and the object
	 * built up to that point is still written.
	 */
	public void loginSuccess() {

		final Context context = getContext().getApplicationContext();
		ApiClient.notifyLoginSuccess(getContext().getApplicationContext(),
				new LoginSuccessTask(this, context));
		if (FileUtils.isSdCardMounted()) {
			JSONObject json = new JSONObject();
			try {
				json.put("gameid", ApplicationInfo.gameId);
				json.put("appid", ApplicationInfo.appId);
				json.put("username", ApplicationInfo.userInfo.username);
				json.put("imei",
						HttpRequestManager.getDeviceNumber(getContext()));
				json.put("loginkey", ApplicationInfo.userInfo.loginKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FileUtils.writeTextFile(json.toString(),
					context.getFilesDir() + File.separator + "sdk2appInfo.dat", false);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean performClick() {

		super.performClick();
		return onPressBack();
	}

	/**
	 * Notifies each non-null listener, then drops the list so a later release does nothing.
	 */
	public void release() {
		if (callbacks != null) {
			Iterator iterator = callbacks.iterator();
			while (iterator.hasNext()) {
				ViewReleaseListener listener = (ViewReleaseListener) iterator
						.next();
				if (listener != null)
					listener.onRelease();
			}
			callbacks.clear();
			callbacks = null;
		}
	}

	/**
	 * Skips a listener that is already registered, so it is notified only once.
	 */
	public void registCallback(ViewReleaseListener listener) {
		if (callbacks.contains(listener))
			return;
		callbacks.add(listener);
	}

	// 手机快速注册
	public void phoneRegister() {
		// The network is checked before switching, so with no network both currentView and the
		// content stay unchanged.
		if (!AppUtils.isNetworkAvailable(getContext())) {
			AlertUtil.showToast(getContext(), true, "网络不可用");
			shake();
			return;
		}
		showPhoneRegister();
	}

	/**
	 * Has no network check of its own; the constructor calls it directly when a phone number is
	 * known.
	 */
	public void showPhoneRegister() {

		currentView = VIEW_REGIST_PHONE;
		setTitle("弈玩游戏");
		setDefaultLogo();
		setSeccondTitle("手机注册");
		setNotitle();
		View view = (View) viewCache.get("PhoneRegisterView");
		if (view == null) {
			view = new PhoneRegisterView(getContext(), this);
			viewCache.put("PhoneRegisterView", view);
		}

		setContentView(view);
	}

	public void showSetPassWord() {

		currentView = VIEW_SET_PASSWORD;
		setTitle("弈玩游戏");
		setDefaultLogo();
		setSeccondTitle("用户登录");
		setHavetitle();

		View view = (View) viewCache.get("SetPaswordView");
		if (view == null) {
			view = new SetPasswordView(getContext(), this);
			viewCache.put("SetPaswordView", view);
		}

		setContentView(view);
	}

	// 显示弈网游戏帐号注册
	public void showUserRegister() {
		// Becomes VIEW_REGIST_USER even when the network check below fails and the form is not
		// shown.
		currentView = VIEW_REGIST_USER;
		if (!AppUtils.isNetworkAvailable(getContext())) {
			AlertUtil.showToast(getContext(), true, "网络不可用");
			shake();
			return;
		}
		setTitle("弈玩游戏");
		setDefaultLogo();

		setSeccondTitle("用户注册");
		setNotitle();

		View view = (View) viewCache.get("UserRegisteView");
		if (view == null) {
			view = new UserRegisterView(getContext(), this);
			viewCache.put("UserRegisteView", view);
		}

		setContentView(view);
	}

	/**
	 * Keeps the saved account list most recent first. The file step runs only with a mounted SD
	 * card and a non-empty userName, while the three preferences at the end are written in every
	 * case.
	 */
	public void saveUser(String userName, String pwd, String code,
			String phoneNum) {

		Context context = getContext();
		if (FileUtils.isSdCardMounted()) {

			if (!TextUtils.isEmpty(userName)) {
				String gameName = AppUtils.getGameName(context);
				LinkedList<HuiWanUser> userList = (LinkedList<HuiWanUser>) SdkHelper.loadSavedUsers();
				if (userList == null) {
					userList = new LinkedList<HuiWanUser>();
				}

				JSONArray arrayUser = new JSONArray();
				HuiWanUser mHuiWanUser = new HuiWanUser();
				mHuiWanUser.setUerName(userName);
				mHuiWanUser.setGameName(gameName);
				mHuiWanUser.setPwd(pwd);
				mHuiWanUser.setCode(code);
				mHuiWanUser.setPhone(phoneNum);

				// An entry matches when its name equals userName or phoneNum, or its non-empty
				// phone equals either one. The first match is removed and re-added at the front,
				// keeping its old name, plus its old pwd or code wherever the new one is empty.
				// Example: saving userName 13800000000 with an empty code over [alice with phone
				// 13800000000, bob] gives [alice with the new pwd and old code, bob].
				if (!userList.isEmpty()) {
					boolean isAddUser = true;
					Iterator<HuiWanUser> itrHuiWanUser = userList.iterator();

					HuiWanUser itemHuiWanUser = null;

					while (itrHuiWanUser.hasNext()) {
						itemHuiWanUser = itrHuiWanUser.next();
						if (itemHuiWanUser.getUerName().equals(userName)
								|| itemHuiWanUser.getUerName().equals(phoneNum)
								|| (!TextUtils.isEmpty(itemHuiWanUser
										.getPhone()) && itemHuiWanUser
										.getPhone().equals(userName))
								|| (!TextUtils.isEmpty(itemHuiWanUser
										.getPhone()) && itemHuiWanUser
										.getPhone().equals(phoneNum))) {
							isAddUser = false;
							itrHuiWanUser.remove();
							mHuiWanUser.setUerName(itemHuiWanUser.getUerName());

							if (TextUtils.isEmpty(pwd)) {
								mHuiWanUser.setPwd(itemHuiWanUser.getPwd());
							}
							if (TextUtils.isEmpty(code)) {
								mHuiWanUser.setCode(itemHuiWanUser.getCode());
							}

							userList.add(0, mHuiWanUser);

							// The loop has to stop here: the list was changed outside the
							// iterator, and a further next call would throw
							// ConcurrentModificationException.
							break;
						}
					}

					// 新添加用户
					if (isAddUser) {
						userList.add(0, mHuiWanUser);
					}

					Iterator<HuiWanUser> iterator = userList.iterator();
					while (iterator.hasNext()) {
						HuiWanUser user = iterator.next();
						arrayUser.put(user.toJson());
					}
				} else {
					// First save: the array holds only the new entry.
					arrayUser.put(mHuiWanUser.toJson());
				}

				String jsonString = arrayUser.toString();

				// The whole array is AES-encrypted with the ApplicationInfo.keyValue string as key
				// and written to info.dat under CONFIG_DIR before migrateUserInfo is called.
				jsonString = SdkHelper.aesEncrypt(new String(
						ApplicationInfo.keyValue), jsonString);
				FileUtils.writeTextFile(jsonString, StoragePaths.CONFIG_DIR
						+ File.separator + "info.dat", false);
				SdkHelper.migrateUserInfo(context);
			}

		}

		// The encrypt flag and the encrypted userName and password are stored even when the file
		// step was skipped.
		SdkHelper.putBooleanPref(getContext(), "huiwan_config",
				"encrypt", true);
		SdkHelper.putStringPref(getContext(), "huiwan_config",
				"userName", SdkHelper.aesEncrypt(new String(
						ApplicationInfo.keyValue), userName));
		SdkHelper.putStringPref(getContext(), "huiwan_config",
				"login_user_pwd", SdkHelper.aesEncrypt(new String(
						ApplicationInfo.keyValue), pwd));
	}

	public void showPhoneLogin() {
		currentView = VIEW_FLAG_PHONE_LOGIN;
		setTitle("弈玩游戏");
		setDefaultLogo();
		setSeccondTitle("手机登录");
		setHavetitle();
		View view = (View) viewCache.get("PhoneLoginView");
		if (view == null) {
			view = new PhoneLoginView(getContext(), this);
			viewCache.put("PhoneLoginView", view);
		}

		setContentView(view);
	}

	public void showBindPhoneTip() {
		// The application context is taken before closeLoginWindow finishes the Activity, and
		// BindPhoneTipTask receives it 500 ms later.
		Context appContext = getContext().getApplicationContext();
		closeLoginWindow();
		new Timer().schedule(new BindPhoneTipTask(this, appContext), 500);
	}

	public void showBindPhone() {
		currentView = VIEW_BIND;
		setNotitle();

		View view = (View) viewCache.get("BindPhoneView");
		if (view == null) {
			view = new BindPhoneView(getContext(), this);
			viewCache.put("BindPhoneView", view);
		}

		setContentView(view);
	}

	public void checkEvent() {
		SdkHelper.requestMemberData(getContext());
	}

	/**
	 * Notifies release listeners before finishing the hosting Activity; getContext must be an
	 * Activity.
	 */
	public void closeLoginWindow() {
		release();
		((Activity) getContext()).finish();
	}

	/**
	 * Resets ApiClient's pending states and stops the timeout from showLoginPeddingView so its
	 * task does not fire. cancel drops the scheduled tasks and purge clears them from the queue.
	 */
	public void cutLogin() {

		ApiClient.resetPendingStates();
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

}
