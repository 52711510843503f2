/*
 * Shows a popup that cannot be cancelled, with a close icon, a scrollable banner image and a
 * detail button, inside an AlertDialog that show() creates. buildContent must have built the child
 * views before setButtonText or clicks can work, and show() must run before dismiss(). The close
 * icon goes through onClick, which dismisses the dialog and then calls performClick, the only
 * place in this class that tells the dismiss listener. The detail button instead shows a loading
 * dialog and asks ApiClient for details of targetId, handing both dialogs to DetailClickCallback.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

/**
 * 内容对话框控件
 */
public final class ContentDialog extends BaseView implements android.content.DialogInterface {

    /**
     * Created anew on every show() call and null until then, so dismiss() needs show() to have run
     * first.
     */
    Dialog dialog;
    /**
     * Id sent with the detail request; set through setTargetId and left null if it is never set.
     */
    private String targetId;

    private ImageView closeButton;

    private ScrollView contentScroll;
    private LinearLayout contentLayout;
    private Button detailButton;
    /**
     * Starts with splash_v.jpg from ResUtil; its height is 0.85 of screenWidth.
     */
    RoundedImageView banner;

    /**
     * Called only from performClick, so a plain dismiss() call does not notify it.
     */
    private OnDismissListener dismissListener;

    /**
     * 构造一个内容对话框
     */
    public ContentDialog(Context context) {
        super(context);
    }

    /**
     * 设置下方按钮的文字
     */
    public final ContentDialog setButtonText(String text) {
        // Needs buildContent to have created detailButton; returns this so calls can be chained.
        detailButton.setText(text);
        return this;
    }

    @Override
    protected final void bindListeners() {
        // Both views report to this class's onClick, which tells them apart by reference.
        closeButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
    }

    @Override
    protected final void buildContent(Context context) {
        closeButton = new ImageView(context);
        closeButton.setImageBitmap(ResUtil.getBitmap("close_white.png"));
        // 60 by 60 in getPixelWith720 units, pinned to the right edge; the scroll area gets a top
        // margin of 80 in the same units, so the icon sits above it.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(getPixelWith720(60), getPixelWith720(60));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        addView(closeButton, closeParams);


        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        banner = new RoundedImageView(context);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banner.setImageBitmap(ResUtil.getBitmap("splash_v.jpg"));
        int pixel = SdkHelper.dipToPixels(context, 5);
        banner.setCornerRadii(pixel, 0, pixel, 0);

        // Height follows the screen width: with a screenWidth of 720 it is (int)(0.85 * 720) = 612
        // pixels.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.85 * screenWidth));
        contentLayout.addView(banner, bannerParams);


        detailButton = new Button(context);
        detailButton.setText("查看详情");
        detailButton.setTextColor(Color.WHITE);
        detailButton.setGravity(Gravity.CENTER);
        detailButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(30));
        // StateListDrawable uses the first entry that matches, so the pressed entry must come
        // first; the empty state set added after it matches every other state.
        StateListDrawable list = new StateListDrawable();
        list.addState(new int[]{android.R.attr.state_pressed},
                HttpRequestManager.createRoundRectDrawable(0xff0CA816, 0, SdkHelper.dipToPixels(context, 5), 0, SdkHelper.dipToPixels(context, 5)));
        list.addState(new int[]{},
                HttpRequestManager.createRoundRectDrawable(0xff0ED51A, 0, SdkHelper.dipToPixels(context, 5), 0, SdkHelper.dipToPixels(context, 5)));

        detailButton.setBackgroundDrawable(list);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith720(100));
        contentLayout.addView(detailButton, buttonParams);

        // Wrapping the banner and the button in a ScrollView lets the column scroll when it is
        // taller than the dialog window.
        contentScroll = new ScrollView(context);
        contentScroll.addView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.topMargin = getPixelWith720(80);

        addView(contentScroll, p);
    }

    @Override
    protected final void applyStyle(Context context) {
    }

    /**
     * 设置对话框被关闭的监听器
     */
    public final void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @SuppressLint("InlinedApi")
    public final void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        dialog = builder.create();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Because the dialog is not cancelable, the back key and taps outside do not close it; key
        // events go to ContentDialogKeyListener.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new ContentDialogKeyListener(this));
        dialog.show();

        // Width is 80% of screenWidth, for example (int)(1080 * 0.8f) = 864 pixels.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) (screenWidth * 0.8f), LayoutParams.WRAP_CONTENT);
        // A view can have only one parent, so it is detached from an earlier dialog before
        // setContentView, which would otherwise throw.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        dialog.setContentView(this, p);
    }

    /**
     * 设置目标ID
     */
    public final void setTargetId(String id) {
        targetId = id;
    }

    /**
     * 加载内容
     *
     * @param url 内容地址
     */
    public final void loadBanner(String url) {
        // Runs asynchronously; what the response does to this dialog is left to
        // BannerLoadCallback.
        HttpRequestManager.enqueueGet(url, new BannerLoadCallback(this));
    }

    @Override
    public final void dismiss() {
        // Closes the window only; the dismiss listener is not called on this path.
        dialog.dismiss();
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void onClick(View v) {
        if (v == closeButton) {
            // Dismisses first and then calls performClick, so the listener hears of the close
            // after the window is gone.
            dialog.dismiss();
            performClick();
        } else {
            // Loading dialog shown while the request runs; it is handed to DetailClickCallback
            // together with this dialog.
            LoadingDialog loadingDialog = new LoadingDialog(getContext(), false, null);
            loadingDialog.show();

            // Concatenating with "" turns a null targetId into the text "null".
            ApiClient.requestDetail(getContext(), targetId + "", new DetailClickCallback(this, loadingDialog));
        }
    }

    @Override
    public final boolean performClick() {
        // super.performClick runs any click listener set on this view and the accessibility
        // handling before the dismiss listener is told.
        super.performClick();
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }

        // Always reports the click as handled.
        return true;
    }
}
