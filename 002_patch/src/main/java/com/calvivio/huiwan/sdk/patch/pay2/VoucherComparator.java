/*
 * Orders vouchers against the page's live balance. Vouchers whose amount fits the balance come
 * first, then those whose amount is closest to the balance, and ties go to the earlier end_period.
 * Example: with balance 50 and amounts 30, 45 and 60, the order is 45 (5 away), 30 (20 away), then
 * 60.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.bean.VoucherEntity;

import java.util.Comparator;

final class VoucherComparator implements Comparator {
    private PaymentPage payActivity;

    VoucherComparator(PaymentPage paymentPage) {
        this.payActivity = paymentPage;
    }

    @Override
    public final int compare(Object first, Object second) {
        VoucherEntity voucherEntity = (VoucherEntity) first;
        VoucherEntity voucherEntity2 = (VoucherEntity) second;
        // Balance is read on each compare, so it must stay unchanged while a sort runs, or the
        // order is inconsistent.
        boolean affordable = voucherEntity.amount <= this.payActivity.balance;
        if (affordable != voucherEntity2.amount <= this.payActivity.balance) {
            // When exactly one of the two is affordable, that one sorts first.
            return affordable ? -1 : 1;
        }
        int closer = Double.compare(Math.abs(voucherEntity.amount - this.payActivity.balance),
                Math.abs(voucherEntity2.amount - this.payActivity.balance));
        return closer != 0 ? closer : Long.compare(voucherEntity.end_period, voucherEntity2.end_period);
    }
}
