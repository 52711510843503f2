package com.calvivio.huiwan.sdk.patch.stateview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.view.ScaledLinearLayout;

/**
 * Error placeholder shown when page load fails.
 * <p>
 * Composed of vertically-centered rows:
 * <ol>
 *   <li>An error icon ({@code load_fail_img.png})</li>
 *   <li>Title text &mdash; &quot;加载失败&quot;</li>
 *   <li>Hint text &mdash; &quot;来来来，刷新下页面试试&quot;</li>
 *   <li>A &quot;刷新&quot; (Refresh) button that fires a retry callback</li>
 * </ol>
 * </p>
 * <p>
 * Set a {@link RetryListener} via {@link #setRetryListener(RetryListener)}
 * to handle the refresh action.
 * </p>
 *
 * @see RetryListener
 */
public final class LoadFailView extends ScaledLinearLayout implements View.OnClickListener {

    private ImageView failIcon;

    private TextView titleText;

    private TextView hintText;

    private TextView refreshButton;

    /**
     * Callback notified when the user taps the refresh button.
     */
    RetryListener retryListener;

    /**
     * Creates a new LoadFailView.
     *
     * @param context The Android context
     */
    public LoadFailView(Context context) {
        // bindListeners dereferences refreshButton, so it must run after buildContent has created
        // the button.
        super(context);
        // Layout happens later, so the rows built by buildContent still stack vertically and
        // centered.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected final void bindListeners() {
        // The listener reads retryListener on every tap, so setRetryListener may be called before
        // or after binding.
        refreshButton.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Sets the title text to the fixed grey colour.
     *
     * @param color Not used
     */
    public final void setTitleColor(int color) {
        // The color argument is ignored. The title always gets 0xffa8a7a3, the same grey as the
        // hint text.
        titleText.setTextColor(0xffa8a7a3);
    }

    /**
     * Builds the icon, title, hint and refresh button rows.
     *
     * @param context The Android context
     */
    @Override
    protected final void buildContent(Context context) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xffffffff);
        drawable.setCornerRadius(getDefaultPadding(15));
        setBackgroundDrawable(drawable);

        failIcon = new ImageView(context);
        // All sizes go through getPixelWith720. For example, the icon is 99 by 75 before
        // conversion.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(getPixelWith720(99), getPixelWith720(75));
        failIcon.setImageBitmap(ResUtil.getBitmap("load_fail_img.png"));
        addView(failIcon, iconParams);

        this.titleText = new TextView(context);
        // COMPLEX_UNIT_PX takes the value as raw pixels, with no further density scaling by
        // TextView.
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(30));
        this.titleText.setTextColor(0xff646464);
        this.titleText.setText("加载失败");
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = getPixelWith720(35);
        addView(titleText, titleParams);

        this.hintText = new TextView(context);
        this.hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(25));
        this.hintText.setTextColor(0xffa8a7a3);
        this.hintText.setText("来来来，刷新下页面试试");
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = getPixelWith720(24);
        addView(this.hintText, hintParams);

        this.refreshButton = new TextView(context);
        int normalRadius = getPixelWith720(5);
        int normalStroke = getPixelWith720(2);
        int pressedRadius = getPixelWith720(5);
        int pressedStroke = getPixelWith720(2);
        StateListDrawable refreshBackground = new StateListDrawable();
        // Normal and pressed use the same radius, stroke width and stroke value; only the first
        // argument differs.
        Drawable normalBg = HttpRequestManager.createBorderedDrawable(-1, normalRadius, normalStroke, -5921371);
        Drawable pressedBg = HttpRequestManager.createBorderedDrawable(-855310, pressedRadius, pressedStroke, -5921371);
        // The pressed state must be added before the empty state set. StateListDrawable picks the
        // first match, and an empty set matches every state.
        refreshBackground.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        refreshBackground.addState(new int[0], normalBg);
        this.refreshButton.setBackgroundDrawable(refreshBackground);
        this.refreshButton.setTextColor(-669408);
        this.refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(26));
        this.refreshButton.setText("刷新");
        this.refreshButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(getPixelWith720(110), getPixelWith720(50));
        refreshParams.topMargin = getPixelWith720(35);
        addView(this.refreshButton, refreshParams);
    }

    /**
     * Replaces the refresh button's background drawable.
     *
     * @param drawable New background drawable for the refresh button
     */
    public final void setRefreshBackground(Drawable drawable) {
        // This replaces the pressed/normal state list from buildContent. The new drawable must
        // carry its own pressed state if one is wanted.
        this.refreshButton.setBackgroundDrawable(drawable);
    }

    /**
     * Assigns the callback to invoke when the user taps &quot;刷新&quot;.
     * <p>The callback is stored directly; the
     * {@link RetryClickListener} reads it at click time.</p>
     *
     * @param listener The retry listener, or {@code null} to disable
     *                 the refresh action
     */
    public final void setRetryListener(RetryListener listener) {
        // A null listener turns refresh taps into no-ops.
        this.retryListener = listener;
    }

    /**
     * Clicks on the view itself do nothing; refresh taps go through RetryClickListener.
     */
    @Override
    public final void onClick(View view) {
    }
}
