/*
 * Lists the page's vouchers in a ListView backed by VoucherAdapter, which reads the
 * package-private vouchers and controller fields. A tap is debounced by 500 ms. It shows a toast
 * if the voucher's sill exceeds the balance and is ignored if the period is not valid. Otherwise
 * it toggles that voucher, deselects the others, redraws the list and tells the controller to show
 * the pay center and the chosen voucher, or null.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calvivio.huiwan.sdk.patch.bean.VoucherEntity;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

import java.util.List;

public final class VoucherListView extends BaseView implements AdapterView.OnItemClickListener {
    PaymentPage controller;
    List vouchers;
    private BaseAdapter adapter;
    private long lastClickTime;
    private ListView listView;

    public VoucherListView(Context context, PaymentPage page) {
        super(context);
        adapter = new VoucherAdapter(this);
        controller = page;
        // The list is fetched once here and never again in this class, so refresh only redraws
        // this same list.
        vouchers = page.getVouchers();
        // listView already exists at this point, because buildContent ran during super(context).
        listView.setAdapter(adapter);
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
                RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith720(571));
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
        if (currentTime - lastClickTime < 500L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        try {
            VoucherEntity voucherEntity = (VoucherEntity) vouchers.get(position);
            // E.g. a sill of 100 against a balance of 80 shows the toast and leaves every
            // selection unchanged.
            if (voucherEntity.sill > controller.getBalance()) {
                AlertUtil.showToast(getContext(), false,
                        "订单金额未满" + voucherEntity.sill + "元,不能使用该现金券");
                return;
            }
            if (!voucherEntity.isPeriodValid()) {
                return;
            }
            for (VoucherEntity voucher : (List<VoucherEntity>) vouchers) {
                if (voucher != voucherEntity) {
                    voucher.isSelected = false;
                }
            }
            // Clearing the others first and then flipping this one lets a tap on the selected
            // voucher deselect it. With A selected, tapping B selects only B; tapping B again
            // leaves none, so showVoucher gets null.
            voucherEntity.isSelected = !voucherEntity.isSelected;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            controller.showPayCenter(true);
            controller.showVoucher(!voucherEntity.isSelected ? null : voucherEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts a fresh 500 ms window in which taps are ignored.
     */
    public final void resetClickTimer() {
        lastClickTime = System.currentTimeMillis();
    }
}
