/*
 * Builds one menu entry for the floating panel: a square button with a text label under it and a
 * small red dot in its top-right corner. BaseView calls buildContent to create the child views, so
 * setContent, setSelected and the badge methods work only after that has run. Selecting an entry
 * restyles the button state, label color and row background together. A tap on the inner button is
 * forwarded to this view's own performClick.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.view.BaseView;

final class FloatItemView extends BaseView {
    private Button button;
    private StateListDrawable background;
    private View badge;
    private TextView label;
    /**
     * Last value given to setSelected, starting at false; repeated calls with the same flag skip
     * the restyle.
     */
    boolean selected;

    /**
     * The parent is not stored; views are built by BaseView through buildContent.
     */
    public FloatItemView(FloatMenuView parent, Context context) {
        super(context);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void buildContent(Context context) {
        setPadding(0, getPixelWith720(10), 0, getPixelWith720(10));

        this.button = new Button(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getPixelWith720(60),
                getPixelWith720(60));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(this.button, layoutParams);
        // Taps on the inner button are forwarded to performClick of the whole item, so click
        // handling set on the item also fires for button taps.
        this.button.setOnClickListener(new ItemClickListener(this));

        this.label = new TextView(context);
        // The size is in raw pixels that are already scaled.
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(24));
        this.label.setTextColor(-10267874);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin equals the button height of 60, so the label sits directly under the
        // button.
        params.topMargin = getPixelWith720(60);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(this.label, params);

        // The badge is a 20x20 square with corner radius 10, half its side, so it draws as a
        // filled red circle; a stroke width of 0 gives no visible border.
        int radius = getPixelWith720(10);
        int borderColor = Color.parseColor("#FF0000");
        int color = Color.parseColor("#FF0000");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius((float) radius);
        drawable.setStroke(0, borderColor);
        this.badge = new View(context);
        this.badge.setBackgroundDrawable(drawable);
        // The badge starts hidden; showBadge and hideBadge only toggle its visibility.
        this.badge.setVisibility(View.GONE);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(getPixelWith720(20),
                getPixelWith720(20));
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margin = getPixelWith720(10);
        badgeParams.setMargins(margin, 0, margin, 0);
        addView(this.badge, badgeParams);
    }

    @Override
    protected void applyStyle(Context context) {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Needs buildContent to have run; the state-list drawable lets the button switch artwork when
     * setSelected changes its selected state.
     */
    public void setContent(StateListDrawable drawable, String text) {
        this.background = drawable;
        this.button.setBackgroundDrawable(this.background);
        this.label.setText(text);
    }

    @Override
	public void setSelected(boolean flag) {
        super.setSelected(flag);
        // super.setSelected always runs, but the restyle happens only when the flag really
        // changes.
        if (this.selected != flag) {
            this.selected = flag;
            this.button.setSelected(flag);
            // Unselecting restores the label color set in buildContent and clears the row
            // background to 0, which is fully transparent.
            this.label.setTextColor(flag ? -13290698 : -10267874);
            setBackgroundColor(flag ? -6024 : 0);
        }
    }

    public void showBadge() {
        this.badge.setVisibility(View.VISIBLE);
    }

    public void hideBadge() {
        this.badge.setVisibility(View.GONE);
    }
}
