/*
 * Builds and shows a modal tip panel explaining that flipping hides or shows the small icon. The
 * panel has a title flanked by two divider lines, an animated illustration, a "don't show again"
 * checkbox label, and Cancel and Hide buttons. showDialog puts the panel into a non-cancelable
 * AlertDialog and starts a Timer. Every second, the Timer's IconFlipTask messages flipHandler,
 * which shows the next frame from iconNames on the handler's thread. Cancel, Hide and Back each
 * notify the FloatStateCallback, cancel the timer and dismiss the dialog, and Hide also stores the
 * checkbox state as a preference. showDialog must run before any of these, because only it sets
 * timer and dialog.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.view.RoundedPanelView;

import java.util.Timer;

public final class FloatDialogBuilder extends RoundedPanelView {

    private static final String TERM_ICON = "term_icon.png";
    private static final String UNCHECKED_ICON = "cb_unchecked.png";

    private int minSide;
    private TextView titleLabel;
    private View leftDivider;
    private View rightDivider;
    /**
     * Frames cycled by IconFlipHandler. Listing _2.png twice makes the sequence bounce (1, 2, 3,
     * 2) instead of jumping from the last frame back to the first.
     */
    String[] iconNames = new String[]{"_1.png", "_2.png", "_3.png", "_2.png"};
    ImageView iconView;
    private TextView dontShowLabel;
    private Button cancelButton;
    private Button hideButton;
    /**
     * Number of flips so far, used modulo iconNames.length. It is 0 while the initial _1.png
     * shows, so the first tick shows _2.png.
     */
    int frameIndex;
    /**
     * Checkbox state, false until the label is tapped. It is written inverted when Hide is
     * pressed.
     */
    private boolean dontShowAgain;
    /**
     * Set by showDialog and cancelled on every closing path. Its thread only posts messages,
     * leaving every view change to flipHandler's thread.
     */
    Timer timer;
    /**
     * Package-visible so DialogKeyListener can notify it on Back. It may be null, and every call
     * site checks for that.
     */
    FloatStateCallback listener;
    private Dialog dialog;

    public FloatDialogBuilder(final Context context) {
        super(context);
    }

    public FloatDialogBuilder setListener(final FloatStateCallback listener) {
        this.listener = listener;
        return this;
    }

    @SuppressLint("HandlerLeak")
    Handler flipHandler = new IconFlipHandler(this);

    @Override
    protected void bindListeners() {
        dontShowLabel.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
    }

    @Override
    protected void buildContent(final Context context) {
        // Shorter screen side whatever the orientation. The illustration height is derived from
        // it.
        minSide = screenShort < screenLong ? screenShort : screenLong;
        setBackgroundColor(0xbb000000);
        setPadding(0, 0, 0, getPixelWith720(50));

        titleLabel = new TextView(context);
        // Fixed ids let the dividers, illustration and controls be placed relative to the title
        // (291) and to the illustration (292) in this RelativeLayout.
        titleLabel.setId(291);
        titleLabel.setText("翻一翻可以隐藏/显示小图标");
        titleLabel.setTextColor(0x88e3e3e3);
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = getPixelWith720(60);
        addView(titleLabel, layoutParams);

        leftDivider = new View(context);
        leftDivider.setBackgroundColor(0x88e3e3e3);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith720(1));
        // Fills from the left edge up to the title, less the margin. rightDivider mirrors this on
        // the right. topMargin is the title's 60 plus 18.
        layoutParams.addRule(RelativeLayout.LEFT_OF, 291);
        layoutParams.rightMargin = getPixelWith720(30);
        layoutParams.topMargin = getPixelWith720(60 + 18);
        addView(leftDivider, layoutParams);

        rightDivider = new View(context);
        rightDivider.setBackgroundColor(0x88e3e3e3);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith720(1));
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 291);
        layoutParams.leftMargin = getPixelWith720(30);
        layoutParams.topMargin = getPixelWith720(60 + 18);
        addView(rightDivider, layoutParams);

        iconView = new ImageView(context);
        iconView.setId(292);
        iconView.setImageBitmap(ResUtil.getBitmap("_1.png"));

        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (minSide * 0.7f * 0.38));
        layoutParams.addRule(RelativeLayout.BELOW, 291);
        layoutParams.topMargin = getPixelWith720(20);
        addView(iconView, layoutParams);

        dontShowLabel = new TextView(context);
        // The two non-breaking spaces leave a gap between the checkbox drawable and the text.
        dontShowLabel.setText(Html.fromHtml("&nbsp;&nbsp;不再显示"));
        dontShowLabel.setTextColor(Color.WHITE);

        BitmapDrawable drawable = new BitmapDrawable(ResUtil.getBitmap(UNCHECKED_ICON));
        // setCompoundDrawables uses these bounds as set, so the box is 18 units square, moved down
        // 1 to line up with the text. The same bounds are reapplied whenever the box image is
        // swapped.
        drawable.setBounds(0, getPixelWith720(1), getPixelWith720(18), getPixelWith720(19));
        dontShowLabel.setCompoundDrawables(drawable, null, null, null);
        dontShowLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(20));

        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, 292);
        layoutParams.leftMargin = getPixelWith720(30);
        layoutParams.topMargin = getPixelWith720(20);
        addView(dontShowLabel, layoutParams);

        cancelButton = SdkHelper.createButton(context, "取消", 0xff4d4d4d, 0xff4d4d4d);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(22));

        layoutParams = new RelativeLayout.LayoutParams(getPixelWith720(180), getPixelWith720(50));
        layoutParams.addRule(RelativeLayout.BELOW, 292);
        // Both buttons sit 70 below the illustration, clearing the checkbox row placed 20 below
        // it.
        layoutParams.topMargin = getPixelWith720(70);
        layoutParams.leftMargin = getPixelWith720(30);
        addView(cancelButton, layoutParams);

        hideButton = SdkHelper.createButton(context, "隐藏", 0xffffc60a, 0xffffc60a);
        hideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(22));
        layoutParams = new RelativeLayout.LayoutParams(getPixelWith720(180), getPixelWith720(50));
        layoutParams.addRule(RelativeLayout.BELOW, 292);
        // Pinned to the right edge with the same 30 margin Cancel has on the left, so the pair
        // mirror each other.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = getPixelWith720(70);
        layoutParams.rightMargin = getPixelWith720(30);
        addView(hideButton, layoutParams);
    }

    public void showDialog() {
        dialog = new AlertDialog.Builder(getContext()).create();
        // Not cancelable, so touches outside and the default Back handling cannot close it;
        // closing is left to the buttons and DialogKeyListener.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(HttpRequestManager.createEmptyDrawable(0));
        dialog.setOnKeyListener(new DialogKeyListener(this));
        dialog.show();
        // Called after show() because an AlertDialog sets up its own layout when first shown,
        // which would otherwise replace this panel.
        dialog.setContentView(this);
        timer = new Timer();
        // The first flip comes one second after showing, then one flip every second after that.
        timer.scheduleAtFixedRate(new IconFlipTask(this), 1000, 1000);
    }

    @Override
    protected void applyStyle(final Context context) {
        setWidth(getPixel(0.8f));
    }

    @Override
    public void onClick(final View v) {
        // A checkbox tap only toggles the state and swaps the box image, leaving the dialog open.
        // Cancel and Hide fall through to close it.
        if (v == dontShowLabel) {
            dontShowAgain = !dontShowAgain;
            // TERM_ICON is shown while dontShowAgain is true, and UNCHECKED_ICON otherwise.
            BitmapDrawable drawable = new BitmapDrawable(ResUtil.getBitmap(dontShowAgain ? TERM_ICON : UNCHECKED_ICON));
            drawable.setBounds(0, getPixelWith720(1), getPixelWith720(18), getPixelWith720(19));
            dontShowLabel.setCompoundDrawables(drawable, null, null, null);
        } else {
            if (v == cancelButton) {
                if (listener != null) {
                    listener.onCancel();
                }
            } else  if(v == hideButton){
                // Stores the inverse of the checkbox under remove_float_tip. A ticked box writes
                // false and an unticked box writes true.
                SdkHelper.putBooleanPref(getContext(), "huiwan_config", "remove_float_tip", !dontShowAgain);
                if (listener != null) {
                    listener.onHide();
                }
            }
            // Cancelling the timer stops its thread from posting frames every second after the
            // dialog closes.
            timer.cancel();
            dialog.dismiss();
        }
    }
}
