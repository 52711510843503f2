/*
 * Fills PayWayListView's rows with one PayWayItemView per position. It reads the owner's items
 * list and controller on every call, so setItems and refresh take effect without any copy of the
 * data.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;

final class PayWayAdapter extends BaseAdapter {
    private PayWayListView owner;

    PayWayAdapter(PayWayListView view) {
        owner = view;
    }

    @Override
    public final int getCount() {
        return owner.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PayWayItemView itemView;
        if (convertView == null) {
            // Rows are recycled, so the cast below assumes the list only ever holds views made
            // here.
            itemView = new PayWayItemView(owner, owner.getContext());
        } else {
            itemView = (PayWayItemView) convertView;
        }
        if (position >= owner.items.size()) {
            return itemView;
        }
        PayWayItem item = (PayWayItem) owner.items.get(position);
        itemView.setName(item.getPayName());
        // The icon file is named after the pay-way code, e.g. code "abc" loads "abc.png".
        itemView.setIcon(ResUtil.getBitmap(item.getPayWay() + ".png"));
        // A row shows the check only when its code equals the controller's current code, which
        // must not be null because equals is called on it.
        itemView.setSelected(owner.controller.getPayWayCode().equals(item.getPayWay()));
        itemView.setAvailable(item.isUsable());
        return itemView;
    }
}
