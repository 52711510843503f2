/*
 * Draws one row of the pay-way list, built entirely in the constructor from sizes taken from the
 * owning PayWayListView. The row has an icon at the left, the name in a vertical column, a check
 * icon and an unavailable label sharing one spot at the right, and a thin divider near the bottom.
 * PayWayAdapter calls setName, setIcon, setSelected and setAvailable for each bound position.
 * setAvailable decides which of the two right-hand views is visible, so setSelected only shows
 * while the check icon is visible.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;

final class PayWayItemView extends RelativeLayout {
    private ImageView checkIcon;
    private ImageView iconView;
    private TextView nameText;
    private TextView unavailableText;

    public PayWayItemView(PayWayListView owner, Context context) {
        super(context);
        setBackgroundDrawable(SdkHelper.createColorStateDrawable(Color.WHITE, 0xFFFDE470));

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                owner.getPixelWith720(50), owner.getPixelWith720(50));
        // In getPixelWith720 units the icon spans 35 to 85 from the left, which the name's left
        // margin of 120 clears by 35.
        iconParams.topMargin = owner.getPixelWith720(35);
        iconParams.leftMargin = owner.getPixelWith720(35);
        addView(iconView, iconParams);

        LinearLayout nameLayout = new LinearLayout(context);
        nameLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nameParams.leftMargin = owner.getPixelWith720(120);
        addView(nameLayout, nameParams);

        nameText = new TextView(context);
        nameText.setText("微信支付");
        nameText.setTextColor(0xFF000000);
        nameText.setSingleLine();
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.getPixelWith720(28));
        RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameLayout.addView(nameText, nameTextParams);

        checkIcon = new ImageView(context);
        checkIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        checkIcon.setImageBitmap(ResUtil.getBitmap("gou.png"));
        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
                owner.getPixelWith720(32), owner.getPixelWith720(32));
        checkParams.rightMargin = owner.getPixelWith720(35);
        checkParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The check icon and the unavailable label both align to the right edge with the same 35
        // margin and vertical centering, so they overlap; setAvailable keeps exactly one of them
        // visible.
        checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(checkIcon, checkParams);

        unavailableText = new TextView(context);
        unavailableText.setText("余额不足");
        unavailableText.setTextColor(0xFF888888);
        unavailableText.setSingleLine();
        unavailableText.setEllipsize(TextUtils.TruncateAt.END);
        unavailableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.getPixelWith720(28));
        RelativeLayout.LayoutParams unavailableParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        unavailableParams.rightMargin = owner.getPixelWith720(35);
        unavailableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        unavailableParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(unavailableText, unavailableParams);

        View divider = new View(context);
        divider.setBackgroundColor(0xffacacac);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, owner.getPixelWith720(1));
        dividerParams.leftMargin = owner.getPixelWith720(35);
        dividerParams.rightMargin = owner.getPixelWith720(35);
        // A top margin of 120 puts the divider below the icon (35 + 50 = 85). As the lowest child,
        // it sets the row's measured height when the row wraps its content, and the vertically
        // centered views are centered in that height.
        dividerParams.topMargin = owner.getPixelWith720(120);
        addView(divider, dividerParams);
    }

    public final void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    public final void setName(String name) {
        // The name is parsed as HTML, so pay names may carry markup such as <br>, and a literal
        // "<" or "&" in plain text is interpreted rather than shown.
        nameText.setText(Html.fromHtml(name));
    }

    /**
     * Only the check bitmap is swapped; super.setSelected is not called, so the View's own
     * selected state stays unchanged.
     */
    @Override
    public final void setSelected(boolean isSelected) {
        checkIcon.setImageBitmap(isSelected ? ResUtil.getBitmap("gou.png")
                : ResUtil.getBitmap("pay_type_uncheck.png"));
    }

    public final void setAvailable(boolean isAvailable) {
        // INVISIBLE keeps the hidden view's space reserved instead of removing it from layout.
        checkIcon.setVisibility(isAvailable ? View.VISIBLE : View.INVISIBLE);
        unavailableText.setVisibility(!isAvailable ? View.VISIBLE : View.INVISIBLE);
    }
}
