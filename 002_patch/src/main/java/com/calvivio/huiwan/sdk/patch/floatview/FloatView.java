/*
 * Keeps one hidden, zero-sized view in the host activity's content frame that owns the floating
 * ball's visibility, an online-time counter and the floating menu panel. The constructor registers
 * for activity lifecycle events and the system minute tick, shows the ball, resumes the timer,
 * attaches itself and subscribes to the shake event. As other activities pause and resume, the
 * ball is hidden or shown, except for activities in the exclusion list. performClick is the
 * teardown path: it destroys the ball, unregisters the receiver, lifecycle and shake callbacks and
 * clears the static instance. The panel is static and created lazily by the show methods.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.base.utils.EventUtil;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.callback.ShakeCallback;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.login.LoginWindowView;
import com.calvivio.huiwan.sdk.patch.utils.OnlineTimer;

@SuppressLint("NewApi")
public class FloatView extends View implements Application.ActivityLifecycleCallbacks,
        FloatListener {
    /**
     * The activity the view was created in; only its destruction tears the view down, and it is
     * used to unregister the receiver.
     */
    private Activity activity;
    /**
     * Set in the constructor and cleared in performClick; getInstance builds a new view only while
     * it is null.
     */
    private static FloatView instance;
    /**
     * Static, so the same panel is reused between show calls; nulled on teardown so the next show
     * builds a new one.
     */
    private static FloatMenuView panel;
    private OnlineTimer timeTickManager;
    /**
     * 隐藏悬浮球的activity
     */
    private String excludedActivities = "com.unionpay.uppay.PayActivity|"
            + "com.unionpay.UPPayWapActivity|"
            + "com.ipaynow.wechatpay.plugin.inner_plugin.wechat_plugin"
            + ".activity.WeChatNotifyActivity|" + "com.alipay.sdk.app.H5PayActivity|" +
            "com.calvivio.huiwan.sdk.SDKActivity";

    /**
     * Kept in a field so performClick can unregister the same receiver object.
     */
    private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);

    public FloatView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Registering on the Application makes every activity of the app report here, not only the
        // one that created this view.
        this.activity.getApplication().registerActivityLifecycleCallbacks(this);
        // The system sends TIME_TICK once a minute and only to receivers registered in code, so it
        // has to be registered here.
        this.activity.registerReceiver(this.timeTickReceiver, new IntentFilter(
                "android.intent.action.TIME_TICK"));

        // The ball is looked up again for each use; closeRequested is reset to false whenever the
        // ball is shown and set to true when it is hidden.
        if (FloatBallView.getInstance(activity) != null) {
            FloatBallView.getInstance(activity).show();
            FloatBallView.getInstance(activity).closeRequested = false;
        }

        // The field is always null in a new object, so each new FloatView gets its own
        // OnlineTimer.
        if (this.timeTickManager == null) {
            this.timeTickManager = new OnlineTimer(activity);
        }
        this.timeTickManager.resume();

        setBackgroundColor(Color.TRANSPARENT);
        // Assigned here as well as in getInstance, so a FloatView built directly with new also
        // becomes the singleton.
        instance = this;
        // SDKTool finds the float view in the content frame: to add no second one, and to remove it.
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(this, new FrameLayout.LayoutParams(0, 0));
        // The shake callback is bound to the ball instance that exists at this moment; it is
        // removed by event key in both teardown paths.
        EventUtil.getInstance().addCallback("event.key.shake", new ShakeCallback(FloatBallView.getInstance(activity)));
    }

    /**
     * Double-checked creation under the class lock; the activity argument is used only when a new
     * view is built, so later calls return the view bound to the first activity.
     */
    public static FloatView getInstance(Activity activity) {
        if (instance == null) {
            synchronized (FloatView.class) {
                if (instance == null) {
                    instance = new FloatView(activity);
                }
            }
        }

        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the creating activity ends the view; other activities being destroyed are ignored.
        if (this.activity == activity) {
            try {
                if (this.timeTickManager != null) {
                    this.timeTickManager.disable();
                }
                // performClick here is the teardown routine, not a user click.
                performClick();
                EventUtil.getInstance().removeAllCallback(
                        "event.key.shake");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if teardown threw, so the app stops reporting lifecycle events to this
            // object.
            activity.getApplication()
                    .unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The exclusion test is String.contains on the pipe-joined list, so any class name that is
        // a substring of that text counts as excluded.
        if (!this.excludedActivities.contains(activity.getClass().getName())) {
            if (FloatBallView.getInstance(activity) != null) {
                FloatBallView.getInstance(activity).hide();
                FloatBallView.getInstance(activity).closeRequested = true;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // If SDKActivity shows the login window while ApplicationInfo.loggedIn is false, the float view
        // is torn down.
        if (activity instanceof SDKActivity) {
            FrameLayout fl = (FrameLayout) activity.findViewById(android.R.id.content);
            if (fl != null) {
                View rootView = fl.getChildAt(0);
                // Expects the content frame to hold a FrameLayout whose first child is the page
                // layout; any other structure skips the login check.
                if (rootView != null && rootView instanceof FrameLayout) {
                    FrameLayout sdkRootView = (FrameLayout) rootView;
                    View layoutView = sdkRootView.getChildAt(0);
                    if (layoutView != null && layoutView instanceof LoginWindowView && !ApplicationInfo.loggedIn) {
                        try {
                            performClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            if (!this.excludedActivities.contains(activity.getClass().getName())) {
                // While the panel's dialog is showing the ball stays hidden; onDismiss brings it
                // back.
                if (panel == null || !panel.isDialogShowing()) {
                    if (FloatBallView.getInstance(activity) != null) {
                        FloatBallView.getInstance(activity).show();
                        FloatBallView.getInstance(activity).closeRequested = false;
                    }
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Hands one tick to the online timer, which does the counting.
     */
    public void timeTick() {
        if (this.timeTickManager != null) {
            this.timeTickManager.accumulateTime();
        }
    }

    @Override
    public void onDismiss() {
        // The panel was closed, so the ball returns and its close flag is cleared, the reverse of
        // onShow.
        if (FloatBallView.getInstance(this.activity) != null) {
            FloatBallView.getInstance(this.activity).show();
            FloatBallView.getInstance(this.activity).closeRequested = false;
        }
    }

    @Override
    public void onShow() {
        // While the panel is open the ball is hidden and marked as closed.
        if (FloatBallView.getInstance(this.activity) != null) {
            FloatBallView.getInstance(this.activity).hide();
            FloatBallView.getInstance(this.activity).closeRequested = true;
        }
    }

    @Override
    public boolean performClick() {
        // super.performClick still dispatches to any click listener set on this view before
        // teardown begins.
        super.performClick();
        try {
            // Dropping the static panel first means a later show call builds a new panel.
            panel = null;
            // With no ball instance, getInstance makes one, and destroy removes it again.
            FloatBallView.getInstance(activity).destroy();
            // unregisterReceiver throws when the receiver is no longer registered, and the catch
            // then skips every later step.
            activity.unregisterReceiver(this.timeTickReceiver);
            if (this.timeTickManager != null) {
                this.timeTickManager.disable();
            }
            activity.getApplication()
                    .unregisterActivityLifecycleCallbacks(this);
            // After this, getInstance creates a fresh FloatView.
            instance = null;
            // Detaching from the content frame stops the activity from holding this view.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            EventUtil.getInstance().removeAllCallback(
                    "event.key.shake");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Always reports the click as handled, even when teardown failed.
        return true;
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatDialog() {
        // Does nothing while the panel's dialog is already on screen.
        if (panel == null || !panel.isDialogShowing()) {
            boolean shouldLoad;
            if (panel == null) {
                panel = new FloatMenuView(getContext()).setListener(this);
                shouldLoad = true;
            } else {
                shouldLoad = false;
            }
            FloatMenuView animType = panel;
            // In landscape the panel is aligned left; in portrait setAlignLeft gets false.
            boolean show = !SdkHelper.isPortrait(getContext());

            animType.setAlignLeft(show);
            panel.show();
            panel.open();
            // Only a freshly created panel gets clickMyItem; reopening an existing panel leaves it
            // on its current page.
            if (shouldLoad) {
                panel.clickMyItem();
            }
        }
    }

    /**
     * Opens the panel on this order's page, creating the panel if needed.
     */
    public void showOrderInfo(String orderId) {
        // Unlike showFloatDialog, this calls open and loadUrl without show, without the
        // isDialogShowing check and without setting the alignment.
        if (panel == null) {
            panel = new FloatMenuView(getContext()).setListener(this);
        }
        panel.open();
        panel.loadUrl(ServerUrls.orderInfoUrl(getContext(), orderId));
    }

    public void showServerCenter() {
        if (panel == null) {
            panel = new FloatMenuView(getContext()).setListener(this);
        }
        panel.open();
        // The help page address carries the same app, device and user query fields as the other
        // panel pages.
        panel.loadUrl(ServerUrls.helpIndexUrl(getContext()));
    }
}
