/*
 * Covers each pay channel end to end on the demo game. openPayPage adds the given pay ways to a
 * fresh StandInServer, launches MainActivity, logs in, sets the price to 6 and opens the pay
 * sheet, and openPayPageAgain reopens the sheet on the same game for a second round. Tests pick
 * the outcome with PayChannel.willPay or by acting on the server, then check the success log line,
 * the newest AlertDialog, or the orders and calls the server recorded. Between rounds
 * server.orders is cleared so that order() finds the new order. QR codes shown in dialogs are read
 * back with ZXing.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import static com.calvivio.huiwan.sdk.TestSupport.first;
import static com.calvivio.huiwan.sdk.TestSupport.logged;
import static com.calvivio.huiwan.sdk.TestSupport.until;
import static com.calvivio.huiwan.sdk.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.huiwan.sdk.patch.login.LoginPanel;
import com.calvivio.standin.StandInServer;
import com.example.shuowandemo.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PayChannel;

@RunWith(RobolectricTestRunner.class)
public class PayWaysTest {
    private StandInServer server;
    private MainActivity game;
    private StandInServer.Account account;

    @Before
    public void setUp() {
        server = TestSupport.reset();
        account = server.addAccount("payer02", "secret1");
        account.mobile = "13800000006";
        // A phone and an ID card let the login go straight on to payment; setUp does not launch
        // the game, because openPayPage adds each test's pay ways before launching it.
        account.idCard = "110101199001011234";
    }

    /**
     * ways holds code and label pairs, such as zfb followed by its label; an odd count throws
     * ArrayIndexOutOfBoundsException when the last label is read.
     */
    private View openPayPage(String... ways) throws Exception {
        for (int i = 0; i < ways.length; i += 2) {
            server.addPayWay(ways[i], ways[i + 1]);
        }
        game = TestSupport.launch();
        TestSupport.logIn(game, "payer02", "secret1");
        ((EditText) game.findViewById(com.example.huiwandemo1.hw.R.id.price_edit)).setText("6");
        return openPayPageAgain();
    }

    private static View dialogView() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null while no AlertDialog has been shown, so dialogShows can be polled before any dialog
        // exists.
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    private static boolean dialogShows(String text) {
        return dialogView() != null && withText(dialogView(), text) != null;
    }

    /**
     * Returns the first order the server holds and throws NoSuchElementException when it holds
     * none.
     */
    private StandInServer.Order order() {
        return server.orders.values().iterator().next();
    }

    /**
     * Registers a package named com.tencent.mm with Robolectric's package manager, so checks for
     * that package find it installed.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void weChatThroughIpaynowPaysOrFails() throws Exception {
        installWeChat();
        View root = openPayPage("wxzf", "微信支付");
        PayChannel.willPay = true;
        withText(root, "立即支付").performClick();
        until("paymentSuccess", () -> logged("HuiWanSDK", "支付成功6.0"));
        assertEquals("wxzf", order().payWay);

        // The second round reuses the logged-in game and only reopens the pay sheet, with willPay
        // false so the payment reaches the fail view.
        PayChannel.willPay = false;
        server.orders.clear();
        root = openPayPageAgain();
        withText(root, "立即支付").performClick();
        until("the fail view", () -> dialogShows("重新支付"));
        withText(dialogView(), "确定").performClick();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tenpayThroughIpaynowPaysOrFails() throws Exception {
        View root = openPayPage("cftzf", "财付通");
        PayChannel.willPay = true;
        withText(root, "立即支付").performClick();
        until("paymentSuccess", () -> logged("HuiWanSDK", "支付成功6.0"));
        assertEquals("cftzf", order().payWay);

        PayChannel.willPay = false;
        server.orders.clear();
        withText(openPayPageAgain(), "立即支付").performClick();
        until("the fail view", () -> dialogShows("重新支付"));
    }

    /**
     * Taps pay again with the price still 6, waits for the sheet, then sleeps 600 ms, the same
     * pause PayTest makes before tapping the sheet.
     */
    private View openPayPageAgain() throws Exception {
        game.findViewById(com.example.huiwandemo1.hw.R.id.pay).performClick();
        View root = TestSupport.startedPage("type_pay").getWindow().getDecorView();
        until("the pay sheet", () -> first(root, PaymentPage.class).getVisibility() == View.VISIBLE);
        Thread.sleep(600);
        return root;
    }

    /** The 300 x 300 code the dialog shows. */
    private static Bitmap qrCode(View root) {
        // Searches depth first for an ImageView holding a BitmapDrawable whose bitmap is 300
        // pixels wide; only the width is checked, the first match wins, and null means none was
        // found.
        if (root instanceof ImageView && ((ImageView) root).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) root).getDrawable()).getBitmap();
            if (bitmap != null && bitmap.getWidth() == 300) {
                return bitmap;
            }
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                Bitmap found = qrCode(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the code that the QR dialog shows says. */
    private static String qrText() throws Exception {
        Bitmap code = qrCode(dialogView());
        // Copies the pixels into an int array for RGBLuminanceSource; if qrCode found nothing, the
        // getWidth call above throws NullPointerException.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // PURE_BARCODE tells the reader the image holds only the code, with nothing else around
        // it.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
    }

    @Test
    public void scanToPayShowsTheQrCodeAndPollsUntilPaid() throws Exception {
        View root = openPayPage("zfb", "支付宝");
        withText(root, "扫码支付").performClick();
        until("the QR dialog", () -> dialogShows("扫一扫付款"));
        // The decoded text carries the order id, which ties the code shown to this order.
        assertEquals("https://qr.alipay.example/" + order().orderId, qrText());
        // Marking the order paid on the server is the only step taken; no tap follows before the
        // success log.
        server.markPaid(order().orderId);
        until("paymentSuccess", () -> logged("HuiWanSDK", "支付成功6.0"));
    }

    @Test
    public void weChatScanToPayShowsIpaynowsCodeAndARefusedOrderItsReason() throws Exception {
        installWeChat();
        View root = openPayPage("wxzf", "微信支付");
        withText(root, "扫码支付").performClick();
        until("the QR dialog", () -> dialogShows("扫一扫付款"));
        assertEquals("weixin://wxpay/bizpayurl?pr=" + order().orderId, qrText());
        // 600 is the 6.0 amount in hundredths, as sent on the first call the server recorded to
        // the path /.
        assertEquals("600", server.callsTo("/").get(0).params.get("mhtOrderAmt"));
        // The paid notice goes to the order's notifyUrl with the order number under mhtOrderNo,
        // and the test needs notifyPaid to return true.
        assertTrue("the scan, as ipaynow notifies it", PayChannel.notifyPaid(order().notifyUrl,
                java.util.Collections.singletonMap("mhtOrderNo", order().orderId)));
        until("paymentSuccess", () -> logged("HuiWanSDK", "支付成功6.0"));

        server.orders.clear();
        root = openPayPageAgain();
        withText(root, "扫码支付").performClick();
        // Waits up to 10 s, checking every 10 ms, for the second order to appear before it is
        // cleared.
        for (long end = System.currentTimeMillis() + 10_000; server.orders.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        server.orders.clear(); // the game server no longer holds the order when ipaynow is asked
        until("the refusal", () -> "订单不存在".equals(TestSupport.toastText()));
    }

    /**
     * Returns the first direct child with a click listener; deeper descendants are not searched,
     * and null is returned if no child has one.
     */
    private static View closeButton(android.view.ViewGroup dialog) {
        for (int i = 0; i < dialog.getChildCount(); i++) {
            if (dialog.getChildAt(i).hasOnClickListeners()) {
                return dialog.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void closingAnUnpaidQrCodeEndsInTheFailView() throws Exception {
        View root = openPayPage("zfb", "支付宝");
        withText(root, "扫码支付").performClick();
        until("the QR dialog", () -> dialogShows("扫一扫付款"));
        // first returns the ScanPayDialog, which closeButton takes as a ViewGroup.
        closeButton(first(dialogView(), ScanPayDialog.class)).performClick();
        until("the fail view", () -> dialogShows("重新支付"));
        // Closing the code while the order is unpaid reports that order as cancelled.
        assertTrue(order().cancelled);
    }

    @Test
    public void unionPayGoesThroughItsTnAndTheActivityResult() throws Exception {
        View root = openPayPage("ylzf", "银联支付");
        PayChannel.willPay = true;
        withText(root, "立即支付").performClick();
        until("paymentSuccess", () -> logged("HuiWanSDK", "支付成功6.0"));
        // One call to each of /pay/appConsume and /pay/unionNotify shows that the payment went
        // through both steps exactly once.
        assertEquals(1, server.callsTo("/pay/appConsume").size());
        assertEquals(1, server.callsTo("/pay/unionNotify").size());

        PayChannel.willPay = false;
        server.orders.clear();
        root = openPayPageAgain();
        withText(root, "立即支付").performClick();
        until("the fail view", () -> dialogShows("重新支付"));
        withText(dialogView(), "确定").performClick();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the keypad cell at a position, getting its view from the grid's adapter.
     */
    private static void key(int position) {
        GridView keypad = first(dialogView(), GridView.class);
        keypad.performItemClick(keypad.getAdapter().getView(position, null, keypad), position, 0);
    }

    /**
     * Digits 1 to 9 sit at positions 0 to 8, 0 sits at position 10, and position 11 confirms; for
     * example 654321 taps 5, 4, 3, 2, 1, 0 and then 11.
     */
    private static void typePassword(String digits) {
        for (char digit : digits.toCharArray()) {
            key(digit == '0' ? 10 : digit - '1');
        }
        key(11);
    }

    @Test
    public void yBiTakesTheKeypadsSixDigitsAndAWrongOneCanBeRetried() throws Exception {
        account.payPassword = "123456";
        account.yBalance = 100;
        View root = openPayPage("ywpay", "Y币支付", "zfb", "支付宝");
        withText(root, "立即支付").performClick();
        // One digit, position 0 for 1, then confirm: fewer than six digits is refused with the
        // toast read at once.
        key(0);
        key(11);
        assertEquals("fewer than six digits", "请输入密码", ShadowToast.getTextOfLatestToast());
        // Position 9 is tapped before the six digits; typePassword never uses that position.
        key(9);
        typePassword("654321");
        until("the wrong password", () -> dialogShows("重新输入"));
        withText(dialogView(), "重新输入").performClick();
        typePassword("123456");
        until("paymentSuccess", () -> logged("HuiWanSDK", "支付成功6.0"));
        // Index 1 is the second /Pay/pay call, made after the wrong password was refused on the
        // first.
        assertEquals("123456", server.callsTo("/Pay/pay").get(1).params.get("pay_pwd"));
    }

    @Test
    public void theRealNameGateOpensAndThePaymentGoesOn() throws Exception {
        // With requireRealName set, the pay tap first shows a dialog leading to the real-name
        // form.
        server.requireRealName = true;
        View root = openPayPage("zfb", "支付宝");
        PayChannel.willPay = true;
        withText(root, "立即支付").performClick();
        withText(dialogView(), "去认证").performClick();
        View gate = dialogView();
        PhonePayDialog form = first(gate, PhonePayDialog.class);
        // The name goes into the first EditText of phoneInput and the ID card into the LoginPanel
        // right after it in the same parent; reordering that parent's children breaks the lookup.
        first(form.phoneInput, EditText.class).setText("张三");
        LoginPanel idCard = (LoginPanel) ((android.view.ViewGroup) form.phoneInput.getParent()).getChildAt(
                ((android.view.ViewGroup) form.phoneInput.getParent()).indexOfChild(form.phoneInput) + 1);
        first(idCard, EditText.class).setText("110101199001011234");
        withText(form, "提交").performClick();
        // account.realName is read here to show that the server took the submitted name.
        until("the real name", () -> "张三".equals(account.realName));
        until("the go-on dialog", () -> dialogShows("继续支付"));
        // The payment goes on from this dialog without reopening the pay page.
        withText(dialogView(), "继续支付").performClick();
        until("paymentSuccess", () -> logged("HuiWanSDK", "支付成功6.0"));
    }

    @Test
    public void customerServiceShowsTheServersPhoneAndQq() throws Exception {
        View root = openPayPage("zfb", "支付宝");
        withText(root, "联系客服").performClick();
        // The phone number and the QQ number both appear in the contacts dialog.
        until("the contacts", () -> dialogShows("400-800-1234"));
        assertNotNull(withText(dialogView(), "800012345"));
    }
}
