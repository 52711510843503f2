/*
 * Draws one voucher row. buildContent places a coupon icon on the left, a vertically centered
 * check icon on the right, a column of title and brief lines between them and a thin divider
 * below. VoucherAdapter fills it through setTitle and setBrief. It swaps the coupon bitmap with
 * setCouponChecked, by whether the voucher can be used, and the check bitmap with setSelected, by
 * the controller's current voucher.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

final class VoucherItemView extends BaseView {
    /**
     * These fields are set in buildContent, which runs inside the superclass constructor. They
     * have no initializers, so Java does not overwrite them after super() returns.
     */
    private ImageView checkIcon;
    private ImageView couponIcon;
    private View divider;
    private TextView briefText;
    private TextView titleText;

    public VoucherItemView(VoucherListView owner, Context context) {
        super(context);
    }

    @Override
    protected final void bindListeners() {
        // 无需绑定监听器
    }

    @Override
    protected final void buildContent(Context context) {
        setBackgroundDrawable(SdkHelper.createColorStateDrawable(Color.WHITE, 0xFFFDE470));

        couponIcon = new ImageView(context);
        couponIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        couponIcon.setImageBitmap(ResUtil.getBitmap("coupon.png"));
        RelativeLayout.LayoutParams couponParams = new RelativeLayout.LayoutParams(
                getPixelWith720(50), getPixelWith720(50));
        couponParams.topMargin = getPixelWith720(35);
        couponParams.leftMargin = getPixelWith720(35);
        addView(couponIcon, couponParams);

        checkIcon = new ImageView(context);
        checkIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        checkIcon.setImageBitmap(ResUtil.getBitmap("gou.png"));
        // The id lets the text column's LEFT_OF rule refer to this icon.
        checkIcon.setId(1118481);
        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
                getPixelWith720(32), getPixelWith720(32));
        checkParams.rightMargin = getPixelWith720(35);
        checkParams.addRule(RelativeLayout.CENTER_VERTICAL);
        checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(checkIcon, checkParams);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.rightMargin = getPixelWith720(6);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.LEFT_OF, checkIcon.getId());
        // With a 120 margin on the left and the check icon less 6 on the right, the column's width
        // is capped, so a long title or brief ends in an ellipsis instead of running under the
        // icon.
        textParams.leftMargin = getPixelWith720(120);
        addView(textLayout, textParams);

        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        textLayout.addView(titleText);

        briefText = new TextView(context);
        briefText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(25));
        briefText.setTextColor(0xffacacac);
        briefText.setSingleLine();
        briefText.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(briefText);

        divider = new View(context);
        divider.setBackgroundColor(0xffacacac);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith720(1));
        dividerParams.leftMargin = getPixelWith720(35);
        dividerParams.rightMargin = getPixelWith720(35);
        // A top margin of 120 puts the divider below the coupon icon, which reaches 35 + 50 = 85.
        // As the lowest child, it gives the row its height when the row wraps its content.
        dividerParams.topMargin = getPixelWith720(120);
        addView(divider, dividerParams);
    }

    @Override
    protected final void applyStyle(Context context) {
        // 无需额外初始化
    }

    @Override
    public final void onClick(View view) {
        // 无需处理点击
    }

    public final void setBrief(String brief) {
        briefText.setText(brief);
    }

    public final void setCouponChecked(boolean isChecked) {
        // Only the coupon bitmap changes: usable vouchers keep coupon.png and the others get
        // coupon_unselected.png.
        couponIcon.setImageBitmap(isChecked ? ResUtil.getBitmap("coupon.png")
                : ResUtil.getBitmap("coupon_unselected.png"));
    }

    public final void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * As in PayWayItemView, super.setSelected is not called, so the View's own selected state is
     * never changed here.
     */
    @Override
    public final void setSelected(boolean isSelected) {
        checkIcon.setImageBitmap(isSelected ? ResUtil.getBitmap("gou.png")
                : ResUtil.getBitmap("pay_type_uncheck.png"));
    }
}
