/*
 * Renders VoucherListView's vouchers, reading the owner's list and controller on every call.
 * Besides filling each VoucherItemView, getView writes isSelected back onto the entity. This sets
 * the flags that VoucherListView toggles to match the controller's current voucher whenever a
 * visible row is redrawn.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvivio.huiwan.sdk.patch.bean.VoucherEntity;
import com.calvivio.huiwan.sdk.patch.utils.StringUtils;

final class VoucherAdapter extends BaseAdapter {
    private VoucherListView owner;

    VoucherAdapter(VoucherListView view) {
        owner = view;
    }

    @Override
    public final int getCount() {
        return owner.vouchers.size();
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
        VoucherItemView itemView;
        if (convertView == null) {
            itemView = new VoucherItemView(owner, owner.getContext());
        } else {
            itemView = (VoucherItemView) convertView;
        }
        VoucherEntity voucher = (VoucherEntity) owner.vouchers.get(position);
        itemView.setTitle(voucher.title + "-" + voucher.brief);
        // The periods are multiplied by 1000L in long arithmetic before
        // StringUtils.formatTimeLeft, e.g. 90 becomes 90000.
        itemView.setBrief(StringUtils.formatTimeLeft(voucher.start_period * 1000L, voucher.end_period * 1000L)
                + "后过期" + "(订单金额满" + voucher.sill + "元可用)");
        // The coupon shows as usable only when sill does not exceed the balance; e.g. sill 50 with
        // a balance of 30 gives the unselected icon.
        itemView.setCouponChecked(voucher.sill <= owner.controller.getBalance());
        itemView.setSelected(owner.controller.getVoucher() != null &&
                voucher.id.equals(owner.controller.getVoucher().id));
        // Any toggle made by a click is overwritten here, on redraw, by whether the entity's id
        // equals the controller's voucher id.
        voucher.isSelected = owner.controller.getVoucher() != null &&
                voucher.id.equals(owner.controller.getVoucher().id);
        return itemView;
    }
}
