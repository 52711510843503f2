/*
 * Abstract panel with a title bar on top (logo, title, second title and divider line) and a
 * content area below it, all inside RoundedPanelView's bordered panel. prepare builds both parts
 * through super.addView, and after that this class's addView sends children into the content area.
 * setContentView swaps one tracked view into the content area. setNotitle and setHavetitle move
 * the content area up, or back under the bar, by changing its top margin.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;

public abstract class TitledContainerView extends RoundedPanelView {
    /**
     * Everything added through addView or setContentView goes here.
     */
    protected RelativeLayout contentLayout;
    /**
     * Last view given to setContentView; it only lets a repeat call with the same view be skipped,
     * and removeContentView clears it.
     */
    protected View contentView;

    /**
     * Name of the bitmap now shown; setLogo compares against it to skip reloading.
     */
    private String logoName;

    private RelativeLayout titleBar;
    /**
     * Scratch field reused for each child in prepare and for in-place edits later; each child gets
     * a fresh instance before addView, so no two children share params.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private ImageView logoView;
    private TextView secondTitleView;
    private TextView titleView;
    private View divider;

    public TitledContainerView(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Only valid after prepare has created contentLayout; the title bar itself is added
        // through super.addView.
        this.contentLayout.addView(child, params);
    }

    @Override
    protected void prepare(Context context) {
        // The panel must exist first, since super.addView below puts the bar into it.
        super.prepare(context);
        this.logoName = "logo.png";

        this.titleBar = new RelativeLayout(context);
        // The bar is 79 units tall, and both title texts use the same height, so they fill it
        // vertically.
        this.layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(79));
        this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        super.addView(this.titleBar, this.layoutParams);

        this.logoView = new ImageView(context);
        // The logo needs an id so the title can be placed RIGHT_OF it.
        this.logoView.setId(703710);
        this.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.logoView.setImageBitmap(ResUtil.getBitmap(this.logoName));
        this.layoutParams = new RelativeLayout.LayoutParams(getPixelWith720(34), getPixelWith720(41));
        this.layoutParams.leftMargin = getPixelWith720(18);
        this.layoutParams.topMargin = getPixelWith720(19);

        this.titleBar.addView(this.logoView, this.layoutParams);

        this.titleView = new TextView(context);
        this.titleView.setText("示例平台");
        this.titleView.setTextColor(0xffffc60a);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        this.titleView.setGravity(Gravity.CENTER_VERTICAL);

        this.layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(79));
        this.layoutParams.addRule(RelativeLayout.RIGHT_OF, this.logoView.getId());
        this.layoutParams.leftMargin = getPixelWith720(20);

        this.titleBar.addView(this.titleView, this.layoutParams);

        this.secondTitleView = new TextView(context);
        this.secondTitleView.setText("用户登录");
        this.secondTitleView.setTextColor(0xffcccccc);
        this.secondTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        this.secondTitleView.setGravity(Gravity.CENTER_VERTICAL);

        this.layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getPixelWith720(79));
        this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.layoutParams.rightMargin = getPixelWith720(18);

        this.titleBar.addView(this.secondTitleView, this.layoutParams);

        this.divider = new View(context);
        this.divider.setBackgroundColor(0x99ffc60a);
        this.layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(1));
        this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        this.titleBar.addView(this.divider, this.layoutParams);

        this.contentLayout = new RelativeLayout(context);
        this.layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The divider has not been laid out yet, so getHeight() returns 0 and the margin equals
        // the bar height of 79 units.
        this.layoutParams.topMargin = getPixelWith720(79) + this.divider.getHeight();

        super.addView(this.contentLayout, this.layoutParams);
    }

    public View getContentView() {
        // Returns the container, not the view stored in contentView.
        return this.contentLayout;
    }

    public View getLayouTop() {
        return this.titleBar;
    }

    public void hideLogo() {
        // INVISIBLE keeps the logo's space, so the title placed to its right does not move.
        this.logoView.setVisibility(View.INVISIBLE);
    }

    public void hideSeccondTitle() {
        this.secondTitleView.setVisibility(View.INVISIBLE);
    }

    public void removeContentView() {
        // Removes every child of the content area, including views added with addView, not only
        // contentView.
        int childCount = this.contentLayout.getChildCount();

        if (childCount != 0) {
            // remove from the end so indices stay valid while removing
            for (int i = childCount - 1; i >= 0; i--) {
                View child = this.contentLayout.getChildAt(i);
                this.contentLayout.removeView(child);
            }
        }
        this.contentView = null;
    }

    public void setContentView(View view) {

        setContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setContentView(View view, RelativeLayout.LayoutParams params) {
        // A null view or the view already shown is ignored; otherwise all current content is
        // cleared first.
        if ((view != null) && (this.contentView != view)) {

            removeContentView();

            this.contentView = view;
            this.contentLayout.addView(view, params);
        }
    }

    public void setDefaultLogo() {
        // Does nothing while logo.png is the current logo, as it is right after prepare.
        setLogo("logo.png");
    }

    public void setHavetitle() {
        this.titleBar.setVisibility(View.VISIBLE);

        // Edits the content area's own params in place; once the divider has been laid out, its
        // height adds to the 79 units.
        this.layoutParams = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
        this.layoutParams.topMargin = getPixelWith720(79) + this.divider.getHeight();

        this.contentLayout.requestLayout();
    }

    public void setLogo(String name) {
        // Empty names and the current name are skipped, so repeating a name never reloads the
        // bitmap.
        if ((!TextUtils.isEmpty(name)) && (!this.logoName.equals(name))) {
            this.logoName = name;
            Bitmap image = ResUtil.getBitmap(name);
            this.logoView.setImageBitmap(image);
        }
    }

    public void setLogo(String name, int width, int height) {
        if ((!TextUtils.isEmpty(name)) && (!this.logoName.equals(name))) {

            this.logoName = name;
            Bitmap image = ResUtil.getBitmap(name);
            this.logoView.setImageBitmap(image);
            // New params replace those from prepare: the logo is centred vertically with the same
            // left margin, and the 19-unit top margin is dropped. A call with the current name but
            // a new size changes nothing.
            this.layoutParams = new RelativeLayout.LayoutParams(width, height);
            this.layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.layoutParams.leftMargin = getPixelWith720(18);

            this.logoView.setLayoutParams(this.layoutParams);
        }
    }

    public void setNotitle() {
        this.layoutParams = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
        // The margin drops to 0 before the bar is hidden with GONE, so the content moves up into
        // the bar's space.
        this.layoutParams.topMargin = 0;

        this.contentLayout.requestLayout();

        this.titleBar.setVisibility(View.GONE);
    }

    public void setSeccondTitle(String title) {
        this.secondTitleView.setText(title);
        // Setting the text also makes the second title visible again if it was hidden.
        this.secondTitleView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setTitle(String title, int color) {
        this.titleView.setText(title);
        this.titleView.setTextColor(color);
        // Left padding of 78 units and bottom padding of 20, with centred text; setTitleGravity
        // clears this padding.
        this.titleView.setPadding(getPixelWith720(78), 0, 0, getPixelWith720(20));
        this.titleView.setGravity(Gravity.CENTER);
    }

    public void setTitleGravity(int gravity) {
        // Clears the padding set by setTitle(String, int), so the gravity applies across the whole
        // view.
        this.titleView.setPadding(0, 0, 0, 0);
        this.titleView.setGravity(gravity);
    }

    public void showLogo() {
        this.logoView.setVisibility(View.VISIBLE);
    }

    public void showSeccondTitle() {
        this.secondTitleView.setVisibility(View.VISIBLE);
    }
}
