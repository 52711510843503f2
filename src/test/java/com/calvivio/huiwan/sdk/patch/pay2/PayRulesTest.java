/*
 * Tests PaymentPage rules directly, without opening the pay page through the game. The rules
 * covered are voucher sorting against the balance, how QueryResultCallback handles a paid poll
 * result, and the pay-way order that PayWayBean builds. page() resets TestSupport, initialises
 * ApplicationInfo with an empty UserInfo, and attaches a PaymentPage to a bare Activity built by
 * Robolectric.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.bean.UserInfo;
import com.calvivio.huiwan.sdk.patch.bean.PayWayBean;
import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;
import com.calvivio.huiwan.sdk.patch.bean.VoucherEntity;
import com.calvivio.huiwan.sdk.patch.network.ApiResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * The id is made from the three numbers, so the three fixed vouchers each get a different id;
     * every voucher starts at period 0.
     */
    private static VoucherEntity voucher(int amount, int sill, long end) throws Exception {
        return new VoucherEntity(new JSONObject().put("id", amount + "-" + sill + "-" + end).put("amount", amount)
                .put("sill", sill).put("start_period", 0).put("end_period", end));
    }

    private static PaymentPage page() {
        TestSupport.reset();
        ApplicationInfo.init(RuntimeEnvironment.getApplication());
        ApplicationInfo.userInfo = new UserInfo();
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        return new PaymentPage(activity);
    }

    @Test
    public void affordableVouchersSortFirstClosestToTheBalanceAndManySortWithoutError() throws Exception {
        PaymentPage page = page();
        page.balance = 50;
        // 40 generated plus 3 fixed vouchers make 43, enough that a standard Java sort goes past
        // its insertion-sort stage, where a comparator that breaks its contract can throw.
        List vouchers = new ArrayList();
        for (int i = 0; i < 40; i++) {
            // Amounts run 1, 6, 11 up to 61 in steps of 5, sills 0 to 89 and end periods 1000 to
            // 1004, so against a balance of 50 the amounts 51, 56 and 61 are unaffordable and the
            // rest are not.
            vouchers.add(voucher(i % 13 * 5 + 1, (i * 7) % 90, 1000 + i % 5));
        }
        vouchers.add(voucher(51, 0, 1));
        vouchers.add(voucher(48, 0, 9));
        vouchers.add(voucher(48, 0, 2));
        page.sortVouchers(vouchers);
        VoucherEntity first = (VoucherEntity) vouchers.get(0);
        // Worked case: 51 is only 1 away from the balance of 50 but unaffordable, so the two 48s,
        // 2 away, beat the generated 46, and between them end period 2 comes before 9.
        assertEquals("51 is closer but more than the balance", 48, (int) first.amount);
        assertEquals("then the earlier end", 2, first.end_period);
        boolean seenUnaffordable = false;
        for (Object each : vouchers) {
            // Once an unaffordable voucher has been seen, any affordable one after it fails the
            // check.
            boolean affordable = ((VoucherEntity) each).amount <= page.balance;
            assertTrue("affordable ones come first", !(affordable && seenUnaffordable));
            seenUnaffordable |= !affordable;
        }
    }

    @Test
    public void aPollAfterTheCodeIsClosedShowsNothingAndAPaidOneStopsTheTimer() {
        PaymentPage page = page();
        ApiResponse paid = new ApiResponse("{\"status\":1,\"msg\":\"\",\"data\":{\"orderid\":\"HW1\",\"pay_status\":1}}");
        // Sets the state left after the code has been closed, finished query and stopped poll,
        // before a paid result arrives.
        page.queryFinished = true;
        page.pollStopped = true;
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        new QueryResultCallback(new PayHandler(page)).onResult(paid);
        assertFalse("the next poll may ask again", page.pollStopped);
        // The same object, or null both times, from getLatestAlertDialog means no result dialog
        // was created.
        assertSame("closed: no result view", before, ShadowAlertDialog.getLatestAlertDialog());

        page.queryFinished = false;
        // With the query open and polling started for zfbqr, the same paid result now shows its
        // view.
        page.startPolling("zfbqr");
        new QueryResultCallback(new PayHandler(page)).onResult(paid);
        assertNotSame("the result view", before, ShadowAlertDialog.getLatestAlertDialog());
        // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
        // so a schedule call that succeeds means polling was not stopped.
        try {
            page.pollTimer.schedule(new java.util.TimerTask() {
                public void run() {
                }
            }, 1);
            fail("the poll timer still runs");
        } catch (IllegalStateException cancelled) {
            // the timer was cancelled
        }
    }

    @Test
    public void withoutWeChatAlipayComesFirstAndNoYbiWithoutItsRate() {
        PayWayBean bean = new ApiResponse("{\"status\":1,\"msg\":\"\",\"ywamount\":0,\"data\":["
                + "{\"id\":1,\"pay_way\":\"wxzf\",\"pay_name\":\"微信\"},{\"id\":2,\"pay_way\":\"ylzf\",\"pay_name\":\"银联\"},"
                + "{\"id\":3,\"pay_way\":\"zfb\",\"pay_name\":\"支付宝\"},{\"id\":4,\"pay_way\":\"ywpay\",\"pay_name\":\"Y币\"}]}")
                .parseBody(PayWayBean.class);
        // The input order is wxzf, ylzf, zfb, ywpay; with no WeChat package installed zfb moves to
        // the front, and ywpay is left out because ywamount is 0.
        List ways = bean.getAvailablePayWays(RuntimeEnvironment.getApplication());
        StringBuilder order = new StringBuilder();
        for (Object way : ways) {
            order.append(((PayWayItem) way).getPayWay()).append(' ');
        }
        assertEquals("zfb wxzf ylzf ", order.toString());
    }
}
