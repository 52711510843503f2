/*
 * Runs the SDK startup sequence: it shows a splash through the caller's handler, starts a 2800 ms
 * deadline timer, checks for an SDK update, prepares stored login data and starts a connection
 * watcher. DispatchTimerTask sets the dispatch flag when the deadline fires, and the update and
 * login callbacks ignore results that arrive after that. When an update URL comes back, update
 * adds a progress bar to the activity and downloads a jar. Download progress and completion flow
 * back through UpdateDownloadCallback and ProgressHandler. Messages to the caller's handler use
 * what 3 for the splash, 1 for update start, 2 for progress text and 0 for the end.
 */
package com.calvivio.huiwan.sdk.patch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.ConnectionWatcher;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.utils.StringUtils;
import com.calvivio.huiwan.sdk.patch.view.ProgressBarView;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class VersionTool {

    /**
     * Shared by all instances and created when the class first loads. The no-argument Handler
     * constructor needs a Looper on that thread.
     */
    static Handler mHandler = new ProgressHandler();
    /**
     * Set by update and read by ProgressHandler, so only the most recently created bar receives
     * progress.
     */
    static ProgressBarView view;

    Handler handler;
    Context context;
    /**
     * volatile because the Timer thread writes it while other threads read it.
     */
    volatile boolean dispatch;
    Timer timer;

    public VersionTool(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        // The theme is applied only when the context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }

        Bitmap bitmap;
        // Chooses the portrait or landscape splash image. With no bitmap or no handler, no splash
        // message is sent.
        if (SdkHelper.isPortrait(context)) {
            bitmap = ResUtil.getBitmap("splash_v.jpg");
        } else {
            bitmap = ResUtil.getBitmap("splash_h.jpg");
        }
        if (bitmap != null && handler != null) {
            Bundle data = new Bundle();
            data.putParcelable("bitmap", bitmap);
            Message msg = handler.obtainMessage();
            // what 3 tells the caller's handler to show the bitmap stored under the key "bitmap".
            msg.what = 3;
            msg.setData(data);
            Log.e("huiwanSDk", "show splash");
            handler.sendMessage(msg);
        }

        // Cleared before the timer starts. After 2800 ms DispatchTimerTask sets it and cancels the
        // timer, and later update or login replies are dropped.
        dispatch = false;
        timer = new Timer();
        timer.schedule(new DispatchTimerTask(this), 2800);

        init();
    }

    private void checkSDKUpdate() {
        Log.e("huiwan", "checkSDKUpdate");
        // Skips the request if the deadline has already passed.
        if (!dispatch) {
            ApiClient.checkSdkUpdate(context, new UpdateCheckCallback(this));
        }
    }

    private void init() {
        checkSDKUpdate();

        initLogin(context);

        ConnectionWatcher.getInstance().init(context).start(true, false, false);
    }

    /**
     * Prepares the stored userName. Depending on the case it leaves the name unchanged, clears a
     * placeholder name, sets login type 1112, requests an account by device identifier, or
     * re-saves a matching saved user's account encrypted.
     */
    private void initLogin(Context context) {
        int loginType = SdkHelper.getIntPref(context, "huiwan_config",
                "login_type", 1111);
        // Type 1112 ends all further checks. Several branches below set it, so later starts return
        // here.
        if (loginType == 1112)
            return;

        String userName = SdkHelper
                .getStringPref(context, "huiwan_config", "userName", "");

        // A name stored while the encrypt flag is set is decrypted with the key in
        // ApplicationInfo.keyValue; otherwise the name is used as stored.
        if (SdkHelper.getBooleanPref(context, "huiwan_config", "encrypt")
                && !TextUtils.isEmpty(userName)) {
            userName = SdkHelper.aesDecrypt(new String(
                    ApplicationInfo.keyValue), userName);
        }

        // 如果账号为空，则读取本地保存账号
        if (TextUtils.isEmpty(userName)) {
            // If any saved users exist, nothing changes.
            List<HuiWanUser> list = SdkHelper.loadSavedUsers();
            if (list != null && !list.isEmpty())
                return;

            // 如果本地保存账号为空，则判断是否可以手机号登录
            String phone = SdkHelper.getPhoneNumber(context);
            // A readable phone number sets type 1112, which ends the check now and on later
            // starts; a missing device IMEI below does the same.
            if (!TextUtils.isEmpty(phone)) {
                SdkHelper.putIntPref(context, "huiwan_config", "login_type",
                        1112);
                return;
            }

            if (TextUtils.isEmpty(ApplicationInfo.deviceInfo.imei)) {
                SdkHelper.putIntPref(context, "huiwan_config", "login_type",
                        1112);
                return;
            }

            // LoginCheckCallback handles the reply and stores the returned name only if it arrives
            // before the deadline.
            ApiClient.getAccountByImei(context, new LoginCheckCallback(this, context));

            return;
        }

        // 如果账号为:说玩账号,则清空本地账号
        if ("说玩账号".equals(userName)) {
            // Only the name is cleared; the encrypt flag is left as it was.
            SdkHelper.putStringPref(context, "huiwan_config", "userName", "");
            return;
        }

        // 如果是游客账号
        if (StringUtils.isGuestAccount(userName)) {
            return;
        }

        // 如果是手机号
        if (StringUtils.isNumeric(userName) && userName.length() == 11) {
            return;
        }

        // 在本地账号列表中验证账号存在
        HuiWanUser user = null;
        List<HuiWanUser> list = SdkHelper
                .loadSavedUsers();
        if (list != null && !list.isEmpty()) {
            Iterator<HuiWanUser> iterator = list.iterator();
            HuiWanUser userTmp = null;
            while (iterator.hasNext()) {
                userTmp = iterator.next();
                // A saved user matches by user name or by phone, and the first match wins.
                // getUerName() is dereferenced directly, so each saved user needs a non-null name.
                if (userTmp.getUerName().equals(userName)
                        || userName.equals(userTmp.getPhone())) {
                    user = userTmp;
                    break;
                }
            }
        }

        // With no match, or a name the user reports as invalid, the preferences stay unchanged.
        if (user == null || user.isUserNameValid() == false)
            return;

        // 以加密形式重新保存账号
        SdkHelper.putBooleanPref(context, "huiwan_config", "encrypt", true);
        // Saves getAccount() rather than the matched name, so a user found by phone is stored
        // under its account value.
        SdkHelper.putStringPref(context, "huiwan_config", "userName",
                SdkHelper.aesEncrypt(new String(ApplicationInfo.keyValue), user.getAccount()));
    }

    /**
     * Reached from UpdateCheckCallback. addContentView below must run on the activity's UI thread.
     */
    final void update(String url) {
        if (url == null || url.equals("")) {
            return;
        }

        // what 1 tells the caller that an update download has started.
        if (handler != null)
            handler.sendEmptyMessage(1);

        view = new ProgressBarView(context);
        view.setCornerRadius(SdkHelper.scaleBy720(context, 5));
        view.setInset(SdkHelper.scaleBy720(context, 5));
        view.hideBackground(0);
        view.resetProgress(0);
        view.setBackgroundDrawable(new BitmapDrawable(
                ResUtil.getBitmap("progress_bg.png")));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                SdkHelper.scaleBy720(context, 496), SdkHelper.scaleBy720(
                context, 20));
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The bottom margin is one twenty-third of the dialog width plus 20 dp in pixels; for
        // example, a dialog width of 690 px contributes 30 px.
        lp.bottomMargin = SdkHelper.getDialogWidth(context) / 23 + SdkHelper.dipToPixels(context, 20.0F);

        // With a non-Activity context the bar is built but never attached, though progress
        // messages still update it.
        if (context instanceof Activity)
            ((Activity) context).addContentView(view, lp);

        // The download goes first to a private app directory. The callback copies it to
        // files/hwpatch/hwpatch.jar only in onSuccess, so a failed download is not copied to the
        // target path.
        final String tempPath = context.getDir("hwpatch", Context.MODE_PRIVATE)
                .getAbsolutePath() + "/hwpatch.jar";
        final String targetPath = context.getFilesDir().getAbsolutePath()
                + "/hwpatch/hwpatch.jar";

        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        new HttpRequestManager(config).enqueueCustomRequest(tempPath, url,
                new UpdateDownloadCallback(this, tempPath, targetPath));
    }
}
