/*
 * Hosts the SDK's pages. onCreate picks a page by the "pager_type" extra through
 * ReflectionClassUtils, or schedules RestartTask after one second for "type_restart". The
 * lifecycle, key, configuration and result callbacks are each forwarded to EventUtil under
 * "event.key.activity_*" names. HuiWanSDK hands game callbacks to the pages through the static
 * listener fields, so those fields outlive any single instance of the activity.
 */
package com.calvivio.huiwan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.calvivio.huiwan.sdk.base.utils.EventUtil;
import com.calvivio.huiwan.sdk.base.utils.ReflectionClassUtils;
import com.calvivio.huiwan.sdk.listener.LogoutNotifyListener;
import com.calvivio.huiwan.sdk.yt.OnLoginListener;
import com.calvivio.huiwan.sdk.yt.OnPaymentListener;

import java.util.Timer;

public class SDKActivity extends Activity {
	public static OnLoginListener loginListener;
	public static LogoutNotifyListener logoutListener;
	public static OnPaymentListener paymentListener;
	private String pagerType;
	private StateCheck sdkCallback;
	private View currentView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results with a null intent are dropped, and super.onActivityResult is not called in
		// either case.
		if (intent != null) {
			EventUtil.getInstance().call("event.key.activity_result", requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackPressed() {
		// With a StateCheck set, back closes the activity only while isReady() is false and is
		// ignored otherwise. Without one, the splash page ignores back and an event hook may take
		// it. Failing both, back clicks the current view and closes only when performClick returns
		// false, and it does nothing when there is no view.
		if (sdkCallback != null) {
			if (!sdkCallback.isReady()) {
				finish();
			}
		} else if (!"type_splash".equals(pagerType) && !EventUtil.getInstance().call("event.key.back")) {
			Log.i("TAG", "null == mCurrentView ? " + (currentView == null));
			if (this.currentView != null && !this.currentView.performClick()) {
				finish();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newconfig) {
		EventUtil.getInstance().call("event.key.activity_onConfigurationChanged", newconfig);
		super.onConfigurationChanged(newconfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pagerType = getIntent().getStringExtra("pager_type");
		// A missing or empty page type, or a page that PageManager cannot build, finishes the
		// activity at once.
		if (TextUtils.isEmpty(pagerType)) {
			finish();
		} else if ("type_restart".equals(pagerType)) {
			new Timer().schedule(new RestartTask(this), 1000);
		} else {
			currentView = ReflectionClassUtils.PageManager_getPageByType(this, pagerType);
			if (currentView == null) {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventUtil.getInstance().call("event.key.activity_onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true when the hook takes the key keeps the default handling from running for
		// it, for example finishing the activity on back.
		if (EventUtil.getInstance().call("event.key.activity_onKeyDown", keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		EventUtil.getInstance().call("event.key.activity_onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		EventUtil.getInstance().call("event.key.activity_onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		EventUtil.getInstance().call("event.key.activity_onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		EventUtil.getInstance().call("event.key.activity_onStop");
		super.onStop();
	}
	
	public void setSDKActivityCallback(StateCheck callback) {
		sdkCallback = callback;
	}
}
