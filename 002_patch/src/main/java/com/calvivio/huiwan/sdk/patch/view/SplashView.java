/*
 * Builds a full-screen splash view that shows a splash image matching the screen orientation, with
 * the SDK version label at the bottom centre. Its constructor also runs the SDK start-up work.
 * That covers the device UUID, the cached APK signature, a connection test, moving an old config
 * file, the channel ids and the event callbacks. It then starts the version check, the order-data
 * request and the float-message request, and schedules a timer task 3 seconds later.
 * checkInitResult reports the init outcome on the "event.key.init" event, giving the first failed
 * check or success. putInitiateNode sets the ready flag.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.SDKTool;
import com.calvivio.huiwan.sdk.base.utils.CrashHandler;
import com.calvivio.huiwan.sdk.base.utils.EventUtil;
import com.calvivio.huiwan.sdk.base.utils.ReflectionClassUtils;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.SDKData;
import com.calvivio.huiwan.sdk.patch.VersionTool;
import com.calvivio.huiwan.sdk.patch.callback.InitCallback;
import com.calvivio.huiwan.sdk.patch.callback.LogoutCallback;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.AppUtils;
import com.calvivio.huiwan.sdk.patch.utils.FileUtils;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.utils.StoragePaths;

import java.io.File;
import java.util.Timer;

public class SplashView extends RelativeLayout {
    public static final int EVENT_RESTART = 0;
    public static final int EVENT_CUT = 1;
    public static final int EVENT_SHOW_TEXT = 2;
    public static final int EVENT_SHOW_BITMAP = 3;
    public static final int EVENT_FINISH = 4;
    public static final int Event_hide = 5;
    Timer timer;
    Handler handler;
    Activity activity;
    ImageView imageView;
    TextView versionText;
    /**
     * The constructor always overwrites this default with its argument.
     */
    boolean showSplash = true;
    boolean ready;

    private int screenWidth;
    private int screenHeight;
    private Bitmap splashBitmap;

    public SplashView(Activity activity, boolean showSplash) {
        super(activity);
        this.showSplash = showSplash;
        handler = new SplashHandler(this);
        CrashHandler.getInstance().init(activity.getApplicationContext());
        this.activity = activity;
        // Only the label's font size uses this width.
        int width = SdkHelper.getDialogWidth(activity);

        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // A square screen counts as portrait, because the test needs width strictly greater than
        // height.
        setSplashImage(screenWidth > screenHeight);

        // The image fills the whole view.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(imageView, lp);
        versionText = new TextView(activity);
        versionText.setTextColor(0xff4d4d4d);
        // Integer division, so a width of 700 px gives 30 px text.
        int fontSize = width / 23;
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        versionText.setText("v" + ReflectionClassUtils.SDKVersion_getVersionName(activity));
        // The label is sized to its text.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The version label sits bottom-centre, 10 dip above the edge.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.bottomMargin = SdkHelper.dipToPixels(activity, 10.0F);
        addView(versionText, lp);

        // 初始化设备唯一码UUID
        HttpRequestManager.initUuid(activity);
        // The signature is computed once and kept in the "huiwan_config" preferences, so later
        // starts read the cached value.
        String apks = SdkHelper.getStringPref(activity,
                "huiwan_config", "apk_sign", "");
        if (TextUtils.isEmpty(apks)) {
            apks = AppUtils.getApkSignature(activity, activity.getPackageName());
            SdkHelper.putStringPref(activity,
                    "huiwan_config", "apk_sign", apks);
        }
        SDKData.setApks(apks);
        // Runs on every construction, before the connection test.
        HttpRequestManager.deleteUserInfo(activity);
        // 测试接口连接
        ApiClient.testConnection(activity);

        // The old data.txt is copied only when info.dat is missing, so an existing info.dat is
        // never overwritten.
        String filePath = StoragePaths.CONFIG_DIR + File.separator
                + "info.dat";
        File file = new File(filePath);
        if (!file.exists()) {
            // 判断旧files文件夹是否存在;有,兼容
            String oldPath = activity.getFilesDir().getAbsolutePath()
                    + File.separator + "data.txt";
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                FileUtils.copyFile(oldFile, file);
            }
        }
        ApplicationInfo.sdkName = SdkHelper.readTuiAgentConfig(activity);
        String agent = SdkHelper.getApkChannel(activity);
        // An empty channel keeps the previous agentId, and checkInitResult later requires that
        // value to be non-empty.
        if (!TextUtils.isEmpty(agent))
            ApplicationInfo.agentId = agent;
        String sc = SdkHelper.getSpeedChannel(activity);
        SDKData.setSc(sc);
        // 初始化Event回调
        try {
            Context context = activity.getApplicationContext();
            EventUtil.getInstance().addCallback("event.key.init",
                    new InitCallback(context));
            // The logout callbacks are cleared before adding one, so repeated constructions leave
            // a single logout callback.
            EventUtil.getInstance().removeAllCallback(
                    "event.key.logout");
            EventUtil.getInstance().addCallback("event.key.logout",
                    new LogoutCallback(context));
        } catch (Exception e) {
            Log.e("huiwanSDK", "SDK版本较低");
            e.printStackTrace();
        }
        // 检查版本信息
        new VersionTool(activity, handler);
        // 请求订单数据
        SdkHelper.requestOrderData(activity);
        // 请求浮点广告
        ApiClient.fetchLatestMessages(getContext(), new FloatViewCallback(SplashView.this));

        timer = new Timer();
        // One-shot task, 3000 ms after construction.
        timer.schedule(new SplashTimerTask(this), 3000L);
    }

    /**
     * The splash has run its time: the game hears the init result.
     */
    void addFordwardView() {
        checkInitResult(this);
    }

    /**
     * Set when a patch update takes over the start, so that the splash timer ends nothing.
     */
    void putInitiateNode(boolean ready) {
        this.ready = ready;
    }

    /**
     * On any load exception the view keeps its previous image.
     */
    private void setSplashImage(boolean isHorizontal) {
        try {
            if (isHorizontal) {
                splashBitmap = ResUtil.getBitmap("splash_h.jpg");
            } else {
                splashBitmap = ResUtil.getBitmap("splash_v.jpg");
            }
            imageView.setImageBitmap(splashBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 校验补丁包和配置,通过init事件回调结果
    static void checkInitResult(SplashView view) {
        if (!new File(SDKTool.getPatchPath(view.getContext())).exists()) {
            EventUtil.getInstance()
                    .call("event.key.init", false, "补丁包初始化失败");
        } else if (ApplicationInfo.keyValue == null || ApplicationInfo.keyValue.length == 0) {
            EventUtil.getInstance().call("event.key.init", false, "KV初始化失败");
        } else if (ApplicationInfo.paramKey == null || ApplicationInfo.paramKey.length == 0) {
            EventUtil.getInstance().call("event.key.init", false, "KEY初始化失败");
        } else if (ApplicationInfo.iv == null || ApplicationInfo.iv.length == 0) {
            EventUtil.getInstance().call("event.key.init", false, "IV初始化失败");
        } else if (TextUtils.isEmpty(ApplicationInfo.appId) || "0".equals(ApplicationInfo.appId)) {
            EventUtil.getInstance().call("event.key.init", false, "未配置HW_APPID");
        } else if (TextUtils.isEmpty(ApplicationInfo.gameId) || "0".equals(ApplicationInfo.gameId)) {
            EventUtil.getInstance().call("event.key.init", false, "未配置HW_GAMEID");
        } else if (TextUtils.isEmpty(ApplicationInfo.agentId)) {
            EventUtil.getInstance().call("event.key.init", false, "未配置HW_AGENT");
        } else {
            // Success is reported only when every earlier check has passed.
            EventUtil.getInstance().call("event.key.init", true);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The old bitmap is recycled before the replacement for the new orientation is loaded.
        if (null != splashBitmap && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
        }
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (screenWidth > screenHeight) {
            setSplashImage(true);
        } else {
            setSplashImage(false);
        }
        // The superclass call comes after the image swap.
        super.onConfigurationChanged(newConfig);
    }
}
