/*
 * Grid adapter for the pay way picker that reads the owner's payWays list and columns count
 * directly, so it shows the list the picker's constructor filtered.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;

final class PayWayAdapter extends BaseAdapter {

    private PayWayPickerView owner;

    PayWayAdapter(PayWayPickerView owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return owner.payWays.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Every cell, recycled or new, is rebound and has its dividers reset, because a recycled
        // cell may still hold another position's state.
        PayWayItemView item = convertView == null
                ? new PayWayItemView(owner, owner.getContext()) : (PayWayItemView) convertView;
        item.bind((PayWayItem) owner.payWays.get(position));
        item.showRightDivider();
        // The last column of each row hides both dividers; with 3 columns, positions 2 and 5
        // match.
        if (position % owner.columns == (owner.columns - 1)) {
            item.hideDividers();
        }
        return item;
    }
}
