/*
 * Runs whole payments through the demo game. setUp adds one account and two pay ways to a fresh
 * StandInServer and launches MainActivity, and openPayPage logs in, taps pay and waits for the
 * PaymentPage sheet. Tests then tap the sheet's labelled buttons and set PayChannel.willPay to
 * pick the outcome. They check the success line logged under HuiWanSDK, the newest dialog from
 * ShadowAlertDialog, the toasts, and the orders and calls the server recorded.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import static com.calvivio.huiwan.sdk.TestSupport.first;
import static com.calvivio.huiwan.sdk.TestSupport.logged;
import static com.calvivio.huiwan.sdk.TestSupport.toastText;
import static com.calvivio.huiwan.sdk.TestSupport.until;
import static com.calvivio.huiwan.sdk.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.standin.StandInServer;
import com.example.shuowandemo.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import standin.PayChannel;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private StandInServer server;
    private MainActivity game;
    private StandInServer.Account account;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
        account = server.addAccount("payer01", "secret1");
        // A phone and an ID card are both set because RegisterTest shows that a login without one
        // of them opens the bind-phone or real-name page, which would come before the pay page.
        account.mobile = "13800000001";
        account.idCard = "110101199001011234";
        server.addPayWay("zfb", "支付宝");
        server.addPayWay("ylzf", "银联支付");
        game = TestSupport.launch();
    }

    /**
     * Sets the amount in the game's price field and taps its pay view; the amount and login checks
     * run from this tap.
     */
    private void tapPay(String amount) {
        ((EditText) game.findViewById(com.example.huiwandemo1.hw.R.id.price_edit)).setText(amount);
        game.findViewById(com.example.huiwandemo1.hw.R.id.pay).performClick();
    }

    /** The pay page, once its sheet is up. */
    private View openPayPage(String amount) {
        TestSupport.logIn(game, "payer01", "secret1");
        tapPay(amount);
        // The pay tap starts a page of type type_pay, the one the sheet is looked for in.
        SDKActivity page = TestSupport.startedPage("type_pay");
        View root = page.getWindow().getDecorView();
        until("the pay sheet", () -> first(root, PaymentPage.class).getVisibility() == View.VISIBLE);
        // the sheet ignores taps in its first half second
        try {
            // 600 ms leaves 100 ms of margin past that half second, so the first tap on the sheet
            // counts.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return root;
    }

    /**
     * Taps a labelled button in the newest AlertDialog; it throws NullPointerException if no
     * dialog has been shown.
     */
    private static void tapInDialog(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        withText(dialog.getWindow().getDecorView(), label).performClick();
    }

    @Test
    public void theAmountIsCheckedBeforeThePayPage() {
        // An empty amount and 0.001, below the 0.01 minimum, are refused by the amount check,
        // while the valid 6 reaches the login check because the test has not logged in.
        tapPay("");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        tapPay("0.001");
        assertEquals("金额不能小于0.01", ShadowToast.getTextOfLatestToast());
        tapPay("6");
        assertEquals("请先登录！", toastText());
    }

    @Test
    public void payingWithAlipayTellsTheGameTheMoney() {
        View root = openPayPage("6");
        // The amount 6 is shown as 6.0 with the currency sign, next to the demo's product name.
        assertNotNull(withText(root, "6.0元"));
        assertNotNull(withText(root, "游戏道具"));
        assertNotNull(withText(root, "支付宝"));
        // Layout check: the title view (id 16777201) must end at or left of the left edge of the
        // price view's parent (id 4081), so the two do not overlap.
        View price = root.findViewById(4081);
        assertTrue("the title ends left of the price", root.findViewById(16777201).getRight() <= ((View) price.getParent()).getLeft());
        // In these tests willPay true leads to the success log and false to the fail view.
        PayChannel.willPay = true;
        withText(root, "立即支付").performClick();
        // The success is read from the log, where the SDK writes the amount the game asked for,
        // 6.0.
        until("paymentSuccess", () -> logged("HuiWanSDK", "支付成功6.0"));
        // The fresh server holds only this test's order, so the first value is that order.
        StandInServer.Order order = server.orders.values().iterator().next();
        assertTrue(order.paid);
        assertEquals(6.0, order.amount, 0);
        assertEquals("游戏角色id", order.params.get("roleid"));
        assertEquals("1", order.params.get("serverid"));
        assertEquals("游戏道具", order.params.get("product_name"));
        assertEquals("zfb", order.payWay);
    }

    @Test
    public void anUnpaidAlipayOrderEndsInTheFailView() {
        View root = openPayPage("6");
        // willPay is not set here, and the payment ends in the fail view with the order reported
        // as cancelled.
        withText(root, "立即支付").performClick();
        until("the fail view", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "重新支付") != null);
        StandInServer.Order order = server.orders.values().iterator().next();
        assertTrue("the cancel is reported", order.cancelled);
        // Confirming the fail view ends with the payment-failed toast.
        tapInDialog("确定");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBackKeyAsksThenCancels() {
        View root = openPayPage("6");
        SDKActivity page = (SDKActivity) first(root, PaymentPage.class).getContext();
        // Back on the pay page first asks for confirmation, and confirming the leave shows the
        // cancel toast and finishes the page.
        page.onBackPressed();
        tapInDialog("确定离开");
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theVoucherAndTheDiscountLowerTheAmount() throws Exception {
        server.discount = "9.5";
        // Voucher periods are in seconds, so this voucher runs from an hour ago until a day ahead.
        long now = System.currentTimeMillis() / 1000;
        account.vouchers.put(new JSONObject().put("id", "v1").put("title", "满5减1").put("brief", "").put("amount", 1)
                .put("sill", 5).put("start_period", now - 3600).put("end_period", now + 86400));
        View root = openPayPage("6");
        assertNotNull("6 at 9.5 is 5.7, less the voucher's 1", withText(root, "4.7元"));
        // The saving shown is the full 6 less the 4.7 to pay, 1.3.
        assertNotNull(withText(root, "省1.3元"));
        PayChannel.willPay = true;
        withText(root, "立即支付").performClick();
        // The game is still told the full 6.0, not the 4.7 paid.
        until("paymentSuccess", () -> logged("HuiWanSDK", "支付成功6.0"));
        // The pay call sends the undiscounted 6 and the voucher id, not the computed 4.7.
        java.util.Map<String, String> sent = server.callsTo("/Pay/pay").get(0).params;
        assertEquals("v1", sent.get("voucher_id"));
        assertEquals(6.0, Double.parseDouble(sent.get("amount")), 0);
    }
}
