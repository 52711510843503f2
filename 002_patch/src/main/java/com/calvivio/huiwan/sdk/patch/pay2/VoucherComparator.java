package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.bean.VoucherEntity;

import java.util.Comparator;

/**
 * Sorts affordable vouchers (amount ≤ balance) first, and among them the closest to balance; ties
 * on amount go to the earlier end_period.
 */
final class VoucherComparator implements Comparator {
    private PaymentPage payActivity;

    VoucherComparator(PaymentPage paymentPage) {
        this.payActivity = paymentPage;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = -1;
        VoucherEntity voucherEntity = (VoucherEntity) obj;
        VoucherEntity voucherEntity2 = (VoucherEntity) obj2;
        // If only one of the two is affordable, it comes first; if neither is, they compare as -1.
        // The result is never 0, so the comparator is not symmetric.
        if (!(voucherEntity.amount <= this.payActivity.balance && voucherEntity2.amount <= this.payActivity.balance)) {
            if (!(voucherEntity.amount <= this.payActivity.balance)) {
                i = 1;
            }
        } else if (!(Math.abs(voucherEntity.amount - this.payActivity.balance) < Math.abs(voucherEntity2.amount - this.payActivity.balance))
                && (voucherEntity.amount != voucherEntity2.amount || voucherEntity.end_period >= voucherEntity2.end_period)) {
            i = 1;
        }
        return i;
    }
}
