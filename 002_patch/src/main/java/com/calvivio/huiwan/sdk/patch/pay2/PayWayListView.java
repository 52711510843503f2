/*
 * Shows the selectable pay ways in a ListView backed by PayWayAdapter, which reads the
 * package-private items and controller fields directly. Rows appear only after setItems, which
 * binds the adapter; refresh redraws them after the data or the controller's code changes. A tap
 * on a usable row makes the controller select it and show the pay center. Taps within 500 ms of
 * the last accepted tap, or of resetClickTimer, are ignored.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

import java.util.List;

public final class PayWayListView extends BaseView implements AdapterView.OnItemClickListener {
    PaymentPage controller;
    List items;
    private BaseAdapter adapter;
    private long lastClickTime;
    private ListView listView;

    public PayWayListView(Context context, PaymentPage page) {
        super(context);
        adapter = new PayWayAdapter(this);
        controller = page;
    }

    @Override
    protected final void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected final void buildContent(Context context) {
        listView = new ListView(context);
        listView.setDividerHeight(0);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith720(603));
        addView(listView, listParams);
    }

    @Override
    protected final void applyStyle(Context context) {
        // 无需额外初始化
    }

    @Override
    public final void onClick(View view) {
        // 无需处理点击
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        // E.g. with the last accepted tap at 10000 ms, a tap at 10300 ms is ignored (300 < 500),
        // while one at 10600 ms passes.
        if (currentTime - lastClickTime < 500L) {
            return;
        }
        // The timer restarts before the range and usability checks, so even a tap on an unusable
        // row blocks taps for the next 500 ms.
        lastClickTime = System.currentTimeMillis();
        if (position >= items.size()) {
            return;
        }
        PayWayItem item = (PayWayItem) items.get(position);
        if (!item.isUsable()) {
            return;
        }
        controller.selectItem(item);
        controller.showPayCenter(true);
    }

    public final void setListHeight(int height) {
        if (listView.getLayoutParams().height == height) {
            return;
        }
        // Changing the params in place needs requestLayout to take effect; the early return above
        // skips that layout pass when the height is already right.
        listView.getLayoutParams().height = height;
        listView.requestLayout();
    }

    public final void refresh() {
        adapter.notifyDataSetChanged();
    }

    public final void resetClickTimer() {
        lastClickTime = System.currentTimeMillis();
    }

    public final void setItems(List data) {
        items = data;
        // Binding the adapter again makes the list query getCount and redraw against the new list.
        listView.setAdapter(adapter);
    }
}
