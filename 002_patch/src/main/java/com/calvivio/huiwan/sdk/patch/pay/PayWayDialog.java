/*
 * Builds a fixed-size panel with a close button, a "transaction failed" header (icon and text), a
 * separator line and a grid of pay ways, then hosts it in an AlertDialog. The constructor takes
 * the pay ways from PaymentPage, keeps those with three codes and sizes the grid, and
 * PayWayAdapter reads items and columnCount to draw each PayWayItemView. Call it in this order:
 * construct, optionally setCancelable, then show(). Tapping a cell sends that PayWayItem to
 * callback.onPayWaySelected and closes the dialog; the close button only dismisses it.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;
import com.calvivio.huiwan.sdk.patch.pay2.PaymentPage;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PayWayDialog extends BaseView implements AdapterView.OnItemClickListener {

    private GridView gridView;

    private PaymentPage callback;
    private ImageView closeButton;
    private Dialog dialog;
    /**
     * Capped at 3 and shrunk to the item count; PayWayAdapter reads it to decide which cells lose
     * their dividers.
     */
    int columnCount;
    private BaseAdapter adapter;
    /**
     * Filtered pay ways in display order; PayWayAdapter and onItemClick index into this list by
     * the same grid position.
     */
    List items;
    /**
     * Copied into the dialog only when show() creates it, so setCancelable must be called before
     * show().
     */
    private boolean cancelable;
    private TextView statusText;
    private ImageView statusIcon;

    /**
     * The constructor reads gridView, so BaseView's constructor must already have called
     * buildContent; otherwise the grid setup below throws a NullPointerException.
     */
    public PayWayDialog(Context context, PaymentPage callback) {
        super(context);
        columnCount = 3;
        cancelable = true;
        adapter = new PayWayAdapter(this);
        this.callback = callback;
        items = new ArrayList();
        List list = callback.getPayWays();
        PayWayItem payWayItem;
        // Only items whose getPayWay() equals one of the three literals below are kept, in the
        // order the callback returned them; any other code is dropped.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            payWayItem = (PayWayItem) iterator.next();
            if ("wxzf".equals(payWayItem.getPayWay()) || "zfb".equals(payWayItem.getPayWay()) || "ylzf".equals(payWayItem.getPayWay()))
                items.add(payWayItem);
        }
        // Two kept items give columnCount 2 and one row; five keep columnCount 3 and fill two
        // rows. With no kept items, the grid gets no adapter and stays empty.
        if (!items.isEmpty()) {
            if (items.size() <= columnCount)
                columnCount = items.size();
            gridView.setNumColumns(columnCount);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Returns this so it can be chained before show().
     */
    public final PayWayDialog setCancelable(boolean flag) {
        cancelable = flag;
        return this;
    }

    @Override
    protected final void bindListeners() {
        gridView.setOnItemClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected final void buildContent(Context context) {
        ViewGroup.LayoutParams panelParams = new ViewGroup.LayoutParams(getPixelWith720(500), getPixelWith720(280));
        setLayoutParams(panelParams);
        setBackgroundDrawable(HttpRequestManager.createRoundedDrawable(Color.WHITE, getPixelWith720(8)));
        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageBitmap(ResUtil.getBitmap("close.png"));
        closeButton.setPadding(getPixelWith720(20), getPixelWith720(20), getPixelWith720(20), getPixelWith720(20));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(getPixelWith720(66), getPixelWith720(66));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);
        LinearLayout header = new LinearLayout(context);
        // This id and the divider's exist only so later siblings can be placed below these views.
        header.setId(1032127);
        header.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getPixelWith720(64));
        headerParams.topMargin = getPixelWith720(68);
        headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(header, headerParams);
        statusIcon = new ImageView(context);
        statusIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        statusIcon.setImageBitmap(ResUtil.getBitmap("icon_authentication_fail.png"));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(getPixelWith720(64), getPixelWith720(64));
        iconParams.rightMargin = getPixelWith720(15);
        header.addView(statusIcon, iconParams);
        statusText = new TextView(context);
        statusText.setText(Html.fromHtml("交易失败"));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        statusText.setTextColor(0xff333333);
        statusText.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getPixelWith720(64));
        header.addView(statusText, textParams);
        View view = new View(context);
        view.setId(1047228);
        view.setBackgroundColor(0xffb2aea8);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith720(1));
        lineParams.addRule(RelativeLayout.BELOW, header.getId());
        lineParams.topMargin = getPixelWith720(67);
        addView(view, lineParams);
        // This runs before the constructor body assigns columnCount, so the count set here is
        // replaced once at least one item is kept.
        gridView = new GridView(context);
        gridView.setNumColumns(columnCount);
        gridView.setSelector(HttpRequestManager.createEmptyDrawable(Color.TRANSPARENT));
        // The grid height matches the 80-unit cell height used by PayWayItemView.
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith720(80));
        gridParams.addRule(RelativeLayout.BELOW, view.getId());
        addView(gridView, gridParams);
    }

    @Override
    protected final void applyStyle(Context context) {
    }

    @Override
    public final void onClick(View view) {
        // Only the close button is registered for clicks, so any click dismisses; this relies on
        // show() having created dialog.
        dialog.dismiss();
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long l) {
        // Position i maps straight into items because PayWayAdapter serves them in the same order;
        // the choice reaches the callback before the dialog closes.
        PayWayItem payWayItem = (PayWayItem) items.get(i);
        callback.onPayWaySelected(payWayItem);
        if (dialog != null) dialog.dismiss();
    }

    public final void show() {
        // Each call builds a new AlertDialog, so the cancelable flag is read at this point.
        dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setCancelable(cancelable);
        dialog.show();
        // A view can have only one parent, so the panel is detached from any earlier dialog before
        // it is set as content again.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        // This is set after show() so the AlertDialog's own layout, installed when it is first
        // shown, does not replace the panel; the size comes from buildContent's layout params.
        dialog.setContentView(this, new RelativeLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height));
    }
}
