/*
 * Shows a dialog saying the password failed too many times and offers other payment methods in a
 * grid. The constructor builds the title, divider and grid, then copies from
 * payCallback.getPayWays only the items whose code is wxzf, zfb or ylzf, sizes the columns to that
 * count and attaches PayWayAdapter. showDialog wraps the view in a non-cancelable FramelessDialog.
 * A grid tap hands the chosen PayWayItem to payCallback.onPayWaySelected and dismisses the dialog.
 * The adapter, item views and close listener read the package-visible payWays, columns, dialog and
 * dp members.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.pay.FramelessDialog;
import com.calvivio.huiwan.sdk.patch.pay2.PaymentPage;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择弹框
 */
public final class PayWayPickerView extends RelativeLayout implements AdapterView.OnItemClickListener {
    /**
     * 列数
     */
    int columns = 3;

    private PaymentPage payCallback;
    List payWays;
    /**
     * The adapter is created during field initialization, before payWays exists; it reads the list
     * only once it is attached to the grid, which happens after the list is filled.
     */
    private BaseAdapter adapter = new PayWayAdapter(this);
    FramelessDialog dialog;

    private TextView titleView;
    private ImageView closeButton;
    private GridView gridView;
    private Context context;

    /**
     * Package-visible so PayWayItemView sizes its parts with the same scaling.
     */
    final int dp(int value) {
        return SdkHelper.scaleBy720(getContext(), value);
    }

    /**
     * 支付方式选择弹框
     *
     * @param context      context
     * @param payCallback  支付回调
     */
    public PayWayPickerView(Context context, PaymentPage payCallback) {
        super(context);
        this.context = context;
        this.payCallback = payCallback;

        setLayoutParams(new LayoutParams(dp(540), ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackground(HttpRequestManager.createRoundedDrawable(0xFFFFFFFF, dp(8)));

        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageBitmap(ResUtil.getBitmap("close_black.png"));
        closeButton.setPadding(SdkHelper.scaleBy720(getContext(), 25),
                SdkHelper.scaleBy720(getContext(), 25),
                SdkHelper.scaleBy720(getContext(), 25),
                SdkHelper.scaleBy720(getContext(), 25));
        LayoutParams closeButtonLayoutParams = new LayoutParams(
                SdkHelper.scaleBy720(getContext(), 75),
                SdkHelper.scaleBy720(getContext(), 75));
        closeButtonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        addView(closeButton, closeButtonLayoutParams);

        titleView = new TextView(context);
        titleView.setId(1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(24));
        titleView.setTextColor(0xFF000000);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView.setLineSpacing(0, 1.5f);
        // The title band is 250 units tall with 36-unit side margins; the 1.5 spacing multiplier
        // spreads out the wrapped lines.
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(250));
        titleLayoutParams.leftMargin = dp(36);
        titleLayoutParams.rightMargin = dp(36);
        addView(titleView, titleLayoutParams);

        View divider = new View(context);
        // A distinct id lets the grid be placed BELOW the divider; titleView already uses id 1.
        divider.setId(1047228);
        divider.setBackgroundColor(0xFFB2AEA8);
        LayoutParams dividerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(1));
        dividerLayoutParams.addRule(BELOW, titleView.getId());
        addView(divider, dividerLayoutParams);

        gridView = new GridView(context);
        gridView.setNumColumns(columns);
        // An empty drawable as the selector removes the grid's press and focus highlight.
        gridView.setSelector(HttpRequestManager.createEmptyDrawable(0));
        // 104 units hold one row of the 103-unit cells.
        LayoutParams gridViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(104));
        gridViewLayoutParams.addRule(BELOW, divider.getId());
        addView(gridView, gridViewLayoutParams);

        // Html.fromHtml turns the font tag into a colored span over part of the sentence.
        titleView.setText(Html.fromHtml("支付密码错误次数过多，请尝试<font color='#3CC6FD'>使用乐途APP找回密码</font>或使用其它支付方式。"));
        gridView.setOnItemClickListener(this);
        if (closeButton != null) {
            closeButton.setOnClickListener(new DismissClickListener(this));
        }

        payWays = new ArrayList();
        for (PayWayItem pwi : (List<PayWayItem>) payCallback.getPayWays()) {
            // Only these three codes pass the filter, in the order getPayWays returns them;
            // duplicates are kept.
            if ("wxzf".equals(pwi.getPayWay())
                    || "zfb".equals(pwi.getPayWay())
                    || "ylzf".equals(pwi.getPayWay())) {
                payWays.add(pwi);
            }
        }
        // With no matching items the grid gets no adapter and stays empty.
        if (!payWays.isEmpty()) {
            // Columns shrink to the item count so a short list fills the width. For example, wxzf
            // and zfb alone give 2 columns, and position 1 becomes the last column without
            // dividers. More than 3 items keep 3 columns.
            if (payWays.size() <= 3) {
                columns = payWays.size();
            }
            gridView.setNumColumns(columns);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Each call builds a fresh non-cancelable dialog and stores it in dialog, which the close
     * listener and onItemClick dismiss.
     */
    public final void showDialog() {
        dialog = new FramelessDialog(context);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(this);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes payWays directly, because the adapter renders that list in order.
        PayWayItem pw = (PayWayItem) payWays.get(position);
        payCallback.onPayWaySelected(pw);

        // dialog is assigned only in showDialog, so item clicks rely on the picker having been
        // shown through it.
        dialog.dismiss();
    }
}
