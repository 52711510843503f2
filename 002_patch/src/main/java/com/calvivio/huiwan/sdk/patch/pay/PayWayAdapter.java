/*
 * Feeds PayWayDialog's filtered items into its GridView, one PayWayItemView per position, reusing
 * recycled views. It reads the dialog's package-private items and columnCount directly.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;

final class PayWayAdapter extends BaseAdapter {

    private PayWayDialog owner;

    PayWayAdapter(PayWayDialog dialog) {
        owner = dialog;
    }

    @Override
    public final int getCount() {
        return owner.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        PayWayItemView itemView;
        if (view == null) {
            itemView = new PayWayItemView(owner, owner.getContext());
        } else {
            itemView = (PayWayItemView) view;
        }
        itemView.bindItem((PayWayItem) owner.items.get(i));
        // The divider is reset first because a recycled cell may have been hidden as a row end at
        // another position. With 3 columns, positions 2 and 5 lose their dividers; with 1 column,
        // every cell does.
        itemView.showRightDivider();
        // the last cell of each row gets no divider
        if (i % owner.columnCount == owner.columnCount - 1) {
            itemView.hideDividers();
        }
        return itemView;
    }
}
