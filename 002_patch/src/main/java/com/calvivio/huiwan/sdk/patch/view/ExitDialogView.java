/*
 * Exit-confirmation panel built on RoundedPanelView. prepare picks one of two layouts,
 * buildContent creates the header, a hidden prompt text, a title image and two buttons,
 * bindListeners routes their clicks here, and applyStyle sets the background and shows either the
 * prompt or the title image, moving the buttons below it. applyStyle depends on the flag prepare
 * sets and on the views buildContent creates, so it must run after both. Closing or continuing
 * reports event.key.exit with false; confirming or tapping the title image notifies the SDK,
 * reports true and kills the process.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.HuiWanSDK;
import com.calvivio.huiwan.sdk.base.utils.EventUtil;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.ConnectionWatcher;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

/**
 * 退出确认对话框视图
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class ExitDialogView extends RoundedPanelView {

    private ImageView closeButton;
    private TextView confirmButton, continueButton;
    private TextView titleText, promptText;
    private ImageView titleImage, logoImage;
    /**
     * True selects the title-image layout, false the prompt-text layout; written in prepare and
     * read only in applyStyle.
     */
    private boolean useCompactLayout;
    private View divider;

    public ExitDialogView(Context context) {
        super(context);
        useCompactLayout = false;
    }

    @Override
    protected final void prepare(Context context) {
        super.prepare(context);
        if (context instanceof Activity) {
            ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
        // 检查服务器消息可用性
        int messageId = SdkHelper.getIntPref(getContext(), "huiwan_config",
                "FloatViewServerMessageId", 0);
        // The compact layout needs all three conditions: the watcher is not yet handled, it
        // reports available, and a positive FloatViewServerMessageId is stored. For example, not
        // handled and available but with the default id 0 gives false, and so does any handled
        // watcher.
        if (!(ConnectionWatcher.getInstance().with(getContext()).isHandled())) {
            if (ConnectionWatcher.getInstance().with(getContext()).isAvailable()
                    && messageId > 0) {
                useCompactLayout = true;
            } else {
                useCompactLayout = false;
            }
        } else {
            useCompactLayout = false;
        }
    }

    @Override
    protected final void buildContent(Context context) {
        // The bottom padding adds space under the buttons, on top of the bottom margins that
        // applyStyle sets.
        setPadding(0, 0, 0, getPixelWith720(47));
        setLayoutParams(new ViewGroup.LayoutParams(getPixelWith720(578), ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout headerLayout = new RelativeLayout(context);
        // Fixed ids let RelativeLayout rules refer to these children; the header id anchors both
        // the prompt text and the title image with BELOW.
        headerLayout.setId(696611);
        LayoutParams headerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(80));
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(headerLayout, headerParams);

        divider = new View(context);
        // ARGB with alpha 0x99 (153 of 255), so the line is partly transparent; applyStyle passes
        // the same value for the border.
        divider.setBackgroundColor(0x99FFC60A);
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(1));
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        headerLayout.addView(divider, dividerParams);

        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageBitmap(ResUtil.getBitmap("exit_close.png"));
        // Padding of 28 on every side of the 82-square box leaves 26 for the icon itself, while
        // the whole 82 stays tappable.
        closeButton.setPadding(getPixelWith720(28), getPixelWith720(28), getPixelWith720(28), getPixelWith720(28));
        LayoutParams closeParams = new LayoutParams(getPixelWith720(82), getPixelWith720(82));
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.addRule(CENTER_VERTICAL);
        headerLayout.addView(closeButton, closeParams);

        logoImage = new ImageView(context);
        logoImage.setId(696614);
        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        logoImage.setImageBitmap(ResUtil.getBitmap("logo.png"));
        LayoutParams logoParams = new LayoutParams(getPixelWith720(34), getPixelWith720(41));
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoParams.leftMargin = getPixelWith720(20);
        headerLayout.addView(logoImage, logoParams);

        titleText = new TextView(context);
        titleText.setText("退出游戏");
        titleText.setTextColor(0xFFFFC60A);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        titleText.setPadding(getPixelWith720(18), 0, 0, 0);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF resolves through the logo id, so the logo must have its id before this rule is
        // added.
        titleParams.addRule(RelativeLayout.RIGHT_OF, logoImage.getId());
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headerLayout.addView(titleText, titleParams);

        // Created hidden. applyStyle() decides whether the prompt or the title image is visible.
        promptText = SdkHelper.createTextView(context, "确定要退出游戏？", 32.0f, 0xFFFFC60A, false);
        promptText.setId(696612);
        promptText.setVisibility(View.GONE);
        // Replaces the 32.0f size passed to createTextView, so the 28-unit pixel size is what is
        // shown.
        promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        LayoutParams promptParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        promptParams.addRule(CENTER_HORIZONTAL);
        promptParams.addRule(BELOW, headerLayout.getId());
        promptParams.topMargin = getPixelWith720(68);
        addView(promptText, promptParams);

        titleImage = new ImageView(context);
        titleImage.setId(696613);
        titleImage.setScaleType(ImageView.ScaleType.FIT_XY);
        titleImage.setImageBitmap(ResUtil.getBitmap("exit_game_title_bg.png"));
        LayoutParams titleImageParams = new LayoutParams(getPixelWith720(500), getPixelWith720(143));
        titleImageParams.addRule(CENTER_HORIZONTAL);
        titleImageParams.addRule(BELOW, headerLayout.getId());
        // Smaller top margin than the prompt text's 68, since the 143-tall image fills more of the
        // space below the header.
        titleImageParams.topMargin = getPixelWith720(40);
        addView(titleImage, titleImageParams);

        // Both buttons share this size; one is pinned left and the other right, each 40 from its
        // edge, so they sit apart in the same row.
        int buttonWidth = getPixelWith720(230);
        int buttonHeight = getPixelWith720(72);
        confirmButton = SdkHelper.createStyledButton(context, "确认退出",
                0xFFFFFFFF, 0xFFD1D1D1, 0xFF999999, 0xFF808080);
        confirmButton.setId(696615);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(30));
        confirmButton.setGravity(Gravity.CENTER);
        LayoutParams confirmParams = new LayoutParams(buttonWidth, buttonHeight);
        // Provisional anchor; applyStyle rewrites BELOW for both buttons depending on the layout
        // chosen.
        confirmParams.addRule(BELOW, titleImage.getId());
        confirmParams.addRule(ALIGN_PARENT_LEFT);
        confirmParams.leftMargin = getPixelWith720(40);
        confirmParams.topMargin = getPixelWith720(40);
        addView(confirmButton, confirmParams);

        continueButton = SdkHelper.createStyledButton(context, "继续游戏",
                0xFF333333, 0xFF333333, 0xFFFFC60A, 0xFFCFAC08);
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(30));
        continueButton.setGravity(Gravity.CENTER);
        LayoutParams continueParams = new LayoutParams(buttonWidth, buttonHeight);
        continueParams.addRule(BELOW, titleImage.getId());
        continueParams.addRule(ALIGN_PARENT_RIGHT);
        continueParams.rightMargin = getPixelWith720(40);
        continueParams.topMargin = getPixelWith720(40);
        addView(continueButton, continueParams);
    }

    @Override
    protected final void bindListeners() {
        // Only these four views send clicks to onClick; the prompt text, logo and header have no
        // listener.
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        titleImage.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    protected final void applyStyle(Context context) {
        // The width is reset here from getPixel(0.8f), replacing the 578px width set in
        // buildContent.
        setWidth(this.getPixel(0.8f));
        // The last argument is the same ARGB value as the header divider.
        Drawable backgroundDrawable = HttpRequestManager.createBorderedDrawable(
                -1426063360,
                SdkHelper.dipToPixels(getContext(), 5.0f),
                SdkHelper.dipToPixels(getContext(), 1.0f),
                0x99FFC60A
        );
        this.setBackground(backgroundDrawable);
        
        // Both branches rewrite the button rules and margins, because buildContent anchored the
        // buttons below titleImage. In the prompt case the anchor must move to promptText, since
        // the GONE title image no longer gives a useful position.
        if (useCompactLayout) {
            // Title-image layout: the image shows, and the buttons stay 40 below it with a 47
            // bottom margin.
            promptText.setVisibility(View.GONE);
            titleImage.setVisibility(View.VISIBLE);

            // The cast holds because buildContent added the buttons with
            // RelativeLayout.LayoutParams. addRule for a verb replaces that verb's earlier value,
            // so BELOW is simply overwritten.
            RelativeLayout.LayoutParams confirmParams = (LayoutParams) confirmButton.getLayoutParams();
            confirmParams.addRule(RelativeLayout.BELOW, titleImage.getId());
            confirmParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            confirmParams.leftMargin = getPixelWith720(40);
            confirmParams.topMargin = getPixelWith720(40);
            confirmParams.bottomMargin = getPixelWith720(47);
            confirmButton.setLayoutParams(confirmParams);

            RelativeLayout.LayoutParams continueParams = (LayoutParams) continueButton.getLayoutParams();
            continueParams.addRule(RelativeLayout.BELOW, titleImage.getId());
            continueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            continueParams.rightMargin = getPixelWith720(40);
            continueParams.topMargin = getPixelWith720(40);
            continueParams.bottomMargin = getPixelWith720(47);
            continueButton.setLayoutParams(continueParams);
        } else {
            // Prompt layout: the text shows, and the buttons move 68 below it with a 42 bottom
            // margin.
            promptText.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);

            RelativeLayout.LayoutParams confirmParams = (LayoutParams) confirmButton.getLayoutParams();
            // Must point at promptText; keeping the titleImage anchor would leave the buttons
            // placed against a GONE view.
            confirmParams.addRule(RelativeLayout.BELOW, promptText.getId());
            confirmParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            confirmParams.leftMargin = getPixelWith720(40);
            confirmParams.topMargin = getPixelWith720(68);
            confirmParams.bottomMargin = getPixelWith720(42);
            confirmButton.setLayoutParams(confirmParams);

            RelativeLayout.LayoutParams continueParams = (LayoutParams) continueButton.getLayoutParams();
            continueParams.addRule(RelativeLayout.BELOW, promptText.getId());
            continueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            continueParams.rightMargin = getPixelWith720(40);
            continueParams.topMargin = getPixelWith720(68);
            continueParams.bottomMargin = getPixelWith720(42);
            continueButton.setLayoutParams(continueParams);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean performClick() {
        // Returns true without calling super.performClick, so a click on the panel itself does no
        // further work.
        return true;
    }

    @Override
    public final void onClick(View clickedView) {
        // Close and continue behave the same: they report false and leave the process running.
        if (clickedView == closeButton) {
            EventUtil.getInstance().call("event.key.exit", false);
        } else if (clickedView == continueButton) {
            EventUtil.getInstance().call("event.key.exit", false);
        } else if (clickedView == confirmButton) {
            HuiWanSDK.defaultSDK().onExit();
            EventUtil.getInstance().call("event.key.exit", true);
            Process.killProcess(Process.myPid());
            System.exit(0);
        } else if (clickedView == titleImage) {
            // Before exiting, this calls handle() on the same watcher whose isHandled() result
            // gates the compact layout in prepare.
            ConnectionWatcher.getInstance().with(getContext()).handle();
            HuiWanSDK.defaultSDK().onExit();
            EventUtil.getInstance().call("event.key.exit", true);
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }
}
