package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.bean.VoucherEntity;

import java.util.Comparator;

/**
 * Sorts usable vouchers (threshold sill ≤ balance) first, and among each group the amount
 * closest to the balance first; ties go to the earlier end_period.
 */
final class VoucherComparator implements Comparator {
    private PaymentPage payActivity;

    VoucherComparator(PaymentPage paymentPage) {
        this.payActivity = paymentPage;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        VoucherEntity voucherEntity = (VoucherEntity) obj;
        VoucherEntity voucherEntity2 = (VoucherEntity) obj2;
        boolean usable = voucherEntity.sill <= this.payActivity.balance;
        if (usable != voucherEntity2.sill <= this.payActivity.balance) {
            return usable ? -1 : 1;
        }
        int closer = Double.compare(Math.abs(voucherEntity.amount - this.payActivity.balance),
                Math.abs(voucherEntity2.amount - this.payActivity.balance));
        return closer != 0 ? closer : Long.compare(voucherEntity.end_period, voucherEntity2.end_period);
    }
}
