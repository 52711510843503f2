/*
 * Builds the content view an activity shows for one of four page types and installs it with
 * setContentView. For the login type, a stored flag that says the notice dialog is showing makes
 * it finish the activity instead. Otherwise the login view is wrapped in a frame, the activity is
 * made translucent, and the frame is resized to a centred box once it is attached. An unknown type
 * builds nothing and returns null.
 */
package com.calvivio.huiwan.sdk.patch.manager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.pay2.PaymentPage;
import com.calvivio.huiwan.sdk.patch.login.LoginWindowView;
import com.calvivio.huiwan.sdk.patch.view.SplashView;
import com.calvivio.huiwan.sdk.patch.web.WebPageView;

public class PageManager {

	public static View getPageByType(Activity act, String type) {
		View pageView = null;
		if ("type_login".equals(type)) {
			boolean isNoticeShow = SdkHelper.getBooleanPref(act, "huiwan_config", "GameNoticeDialogIsShow");
			// When the flag is set no view is built, so the caller gets null back.
			if (isNoticeShow) {
				act.finish();
			} else {
				FrameLayout mRootView = new FrameLayout(act);
				LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				pageView = new LoginWindowView(act);
				mRootView.addView(pageView, params);

				// The theme and orientation are set before setContentView, so the new content is
				// laid out with them.
				act.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);

				act.setContentView(mRootView);

				// The frame has layout params only after setContentView attaches it, so width and
				// gravity are set here. For example, a 600 px dialog width on a 1080 px wide
				// screen gives 600 + 216 = 816 px.
				params = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
				params.width = (int) (SdkHelper.getDialogWidth(act) + SdkHelper.getScreenWidth(act) * 0.2);
				params.height = LayoutParams.WRAP_CONTENT;
				params.gravity = Gravity.CENTER;
				mRootView.setLayoutParams(params);
			}
		} else if ("type_pay".equals(type)) {
			pageView = new PaymentPage(act);
			act.setContentView(pageView);
		} else if ("type_splash".equals(type)) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
			pageView = new SplashView(act, true);
			act.setContentView(pageView);
		} else if ("type_web".equals(type)) {
			pageView = new WebPageView(act);
			act.setContentView(pageView);
		}

		return pageView;
	}
}
