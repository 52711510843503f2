/*
 * Builds a white rounded card that lists customer service contacts: a phone row, a QQ row and a QQ
 * group row, each a label followed by an underlined value, stacked in a column centred at the top,
 * with a one-line tip pinned to the bottom. buildContent gives each row its own click listener,
 * and those listeners read phoneText, qqText and server straight from this view, which is why
 * those fields are package-private. setServerInfo fills in the values. Until it runs the values
 * are empty and the group row ignores taps.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.bean.ServerBean;

/**
 * 客服联系方式View
 */
public final class ServiceContactView extends BaseView {

    /**
     * Set by setServerInfo; QqGroupListener reads qqgroupurl from it and does nothing while it is
     * null.
     */
    ServerBean server;

    private LinearLayout phoneRow;
    /**
     * Read by PhoneCallListener when the phone row is tapped.
     */
    TextView phoneText;
    private TextView phoneLabel;

    private LinearLayout qqRow;
    /**
     * Read by QqChatListener, which trims the text before building the chat URI.
     */
    TextView qqText;
    private TextView qqLabel;

    private LinearLayout groupRow;
    /**
     * Shows server.qqgroup, while a tap opens server.qqgroupurl, so the shown text and the opened
     * link come from different fields.
     */
    private TextView groupText;
    private TextView groupLabel;

    private TextView tipText;

    public ServiceContactView(Context context) {
        super(context);
    }

    /**
     * Listeners are attached while the rows are built in buildContent, so nothing is bound here.
     */
    @Override
    protected final void bindListeners() {
    }

    @Override
    protected final void buildContent(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // The corner radius uses getPixelWith1080, while every other size in this view uses
        // getPixelWith720.
        drawable.setCornerRadius(getPixelWith1080(15));
        setBackgroundDrawable(drawable);

        // 电话客服
        phoneLabel = new TextView(context);
        phoneLabel.setSingleLine();
        phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        phoneLabel.setTextColor(0xff333333);
        phoneLabel.setText("客服电话 : ");

        // One params object serves both children of the phone row; both are WRAP_CONTENT.
        LinearLayout.LayoutParams phoneRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        phoneText = new TextView(context);
        phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phoneText.setSingleLine();
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        phoneText.setTextColor(0xffF26F37);

        phoneRow = new LinearLayout(context);
        phoneRow.setOrientation(LinearLayout.HORIZONTAL);
        phoneRow.addView(phoneLabel, phoneRowParams);
        phoneRow.addView(phoneText, phoneRowParams);
        // The listener sits on the whole row, so tapping the label dials as well.
        phoneRow.setOnClickListener(new PhoneCallListener(this));

        // qq客服
        qqLabel = new TextView(context);
        qqLabel.setSingleLine();
        qqLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        qqLabel.setTextColor(0xff333333);
        qqLabel.setText("客服QQ : ");

        qqText = new TextView(context);
        qqText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        qqText.setSingleLine();
        qqText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        qqText.setTextColor(0xffF26F37);

        LinearLayout.LayoutParams qqRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        qqRow = new LinearLayout(context);
        qqRow.setOrientation(LinearLayout.HORIZONTAL);
        qqRow.addView(qqLabel, qqRowParams);
        qqRow.addView(qqText, qqRowParams);
        // Whole-row listener again; a missing QQ app is reported by a toast instead of an error.
        qqRow.setOnClickListener(new QqChatListener(this));


        // qq群
        groupLabel = new TextView(context);
        groupLabel.setSingleLine();
        groupLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        groupLabel.setTextColor(0xff333333);
        groupLabel.setText("官方QQ群 : ");

        groupText = new TextView(context);
        groupText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        groupText.setSingleLine();
        groupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        groupText.setTextColor(0xffF26F37);

        LinearLayout.LayoutParams groupRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        groupRow = new LinearLayout(context);
        groupRow.setOrientation(LinearLayout.HORIZONTAL);
        groupRow.addView(groupLabel, groupRowParams);
        groupRow.addView(groupText, groupRowParams);
        // Taps on this row do nothing until server has been set.
        groupRow.setOnClickListener(new QqGroupListener(this));

        tipText = new TextView(context);
        tipText.setSingleLine();
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(25));
        tipText.setTextColor(0xff676767);
        tipText.setText("充值问题，请联系游戏客服");
        tipText.setGravity(Gravity.CENTER);

        LinearLayout textContainer = new LinearLayout(context);

        // The column is centred horizontally 105 units from the top, and the QQ and group rows
        // each sit 29 units below the row before them.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        containerParams.topMargin = getPixelWith720(105);

        textContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textContainer.addView(phoneRow, phoneParams);

        LinearLayout.LayoutParams qqParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        qqParams.topMargin = getPixelWith720(29);
        textContainer.addView(qqRow, qqParams);

        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        groupParams.topMargin = getPixelWith720(29);
        textContainer.addView(groupRow, groupParams);

        addView(textContainer, containerParams);

        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The tip is MATCH_PARENT wide with centred text and sits 50 units above the bottom edge.
        tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipParams.bottomMargin = getPixelWith720(50);

        addView(tipText, tipParams);
    }

    @Override
    protected final void applyStyle(Context context) {
    }

    /**
     * Must be called after buildContent has built the text views, and server must be non-null. A null
     * phone, qq or qqgroup field just shows an empty value.
     */
    public final void setServerInfo(ServerBean server) {
        this.server = server;
        this.phoneText.setText(server.phone);
        this.qqText.setText(server.qq);
        this.groupText.setText(server.qqgroup);
    }

    /**
     * The rows handle their own taps, so this view's click callback does nothing.
     */
    @Override
    public final void onClick(View v) {
    }

}
