package com.calvivio.huiwan.sdk.patch.floatview;

import static com.calvivio.huiwan.sdk.TestSupport.first;
import static com.calvivio.huiwan.sdk.TestSupport.until;
import static com.calvivio.huiwan.sdk.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.HuiWanSDK;
import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.huiwan.sdk.base.utils.EventUtil;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.pay2.PaymentPage;
import com.calvivio.huiwan.sdk.patch.view.GameNoticeDialog;
import com.calvivio.standin.StandInServer;
import com.example.shuowandemo.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import standin.PayChannel;

@RunWith(RobolectricTestRunner.class)
public class FloatTest {
    /**
     * Tests write server responses into this object before launching the game (barrage, events,
     * onlineCode, latestMessageId), and afterwards read what it recorded (onlineReports, callsTo).
     */
    private StandInServer server;
    /**
     * Set by startAndLogIn or by TestSupport.launch; floatViews, ball and tick all read it, so a
     * test must assign it before calling them.
     */
    private MainActivity game;

    @Before
    public void setUp() {
        // A fresh server per test keeps accounts, recorded calls and configured replies from
        // leaking between tests.
        server = TestSupport.reset();
        StandInServer.Account account = server.addAccount("ball01", "secret1");
        account.mobile = "13800000005";
        account.idCard = "110101199001011234";
    }

    private void startAndLogIn() {
        game = TestSupport.launch();
        TestSupport.logIn(game, "ball01", "secret1");
    }

    /**
     * Only direct children of the content frame are counted. A second ball added there would raise
     * the count to 2, which is how the first test detects a duplicate.
     */
    private int floatViews() {
        ViewGroup content = game.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            count += content.getChildAt(i) instanceof FloatView ? 1 : 0;
        }
        return count;
    }

    /**
     * The ball is looked up again on every call from the current game activity, so helpers follow
     * the activity after a relaunch.
     */
    private FloatBallView ball() {
        return FloatBallView.getInstance(game);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant and metaState is 0. The event is recycled
        // once dispatch returns, so it must not be kept.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down and up land on the same point (5, 5) with no move between them, so the ball gets a
     * press without a drag.
     */
    private void tapBall() {
        touch(ball(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball(), MotionEvent.ACTION_UP, 5, 5);
    }

    /** The item's badge, its last child. */
    private static View badge(FloatItemView item) {
        // The badge is taken as the last child: an item with 3 children yields index 2. An item
        // with no children gives index -1, and getChildAt returns null for it.
        return item.getChildAt(item.getChildCount() - 1);
    }

    private FloatMenuView menu() {
        // The menu is read from the most recently shown alert dialog. Call this straight after
        // tapBall, before any other dialog opens.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return first(dialog.getWindow().getDecorView(), FloatMenuView.class);
    }

    @Test
    public void oneBallShowsAfterLoginAndGoesWithLogoutOrRemoval() {
        startAndLogIn();
        assertEquals(1, floatViews());
        assertTrue(ball().showing);
        // A second show request while the ball is up must not add a second view.
        HuiWanSDK.defaultSDK().showFloatView(game);
        assertEquals("still one", 1, floatViews());
        HuiWanSDK.defaultSDK().removeFloatView();
        assertEquals(0, floatViews());

        HuiWanSDK.defaultSDK().showFloatView(game);
        assertEquals(1, floatViews());
        // In the demo game, clicking qk_img_loading logs out, which must also take the ball away.
        game.findViewById(com.yyj.cd.yjwlo.hw.R.id.qk_img_loading).performClick();
        assertEquals("logout removes it", 0, floatViews());
    }

    @Test
    public void theMenuLoadsEachItemsPageAndClosesBackToTheBall() throws Exception {
        // The '+' in the name checks URL encoding: the menu URL must carry ball%2B02 as both
        // username and loginname.
        server.addAccount("ball+02", "secret1");
        game = TestSupport.launch();
        TestSupport.logIn(game, "ball+02", "secret1");
        tapBall();
        FloatMenuView menu = menu();
        assertFalse("the ball makes way", ball().showing);
        // The four menu item labels must each be found somewhere under the menu.
        for (String item : new String[] {"我的", "礼包", "消息", "客服"}) {
            assertNotNull(item, withText(menu, item));
        }
        String url = String.valueOf(shadowOf(menu.webView).getLastLoadedUrl());
        assertTrue(url, url.contains("/account/index?appid=1001&gameid=2001"));
        assertTrue(url, url.contains("&username=ball%2B02&loginname=ball%2B02"));
        Thread.sleep(600);
        menu.giftItem.performClick();
        assertTrue(shadowOf(menu.webView).getLastLoadedUrl().contains("/gift/index?appid=1001"));
        Thread.sleep(600);
        menu.serviceItem.performClick();
        assertTrue(shadowOf(menu.webView).getLastLoadedUrl().contains("/help/index?appid=1001"));

        // a second back key while the menu closes changes nothing
        menu.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling the looper for a second lets the close run to its end before the dialog and the
        // ball are checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(menu.isDialogShowing());
        assertTrue("the ball is back", ball().showing);
    }

    @Test
    public void theMenusPageShowsOnceLoadingStartsAndTheFailViewOnlyAfterAFailedLoad() {
        startAndLogIn();
        tapBall();
        FloatMenuView menu = menu();
        WebViewClient client = shadowOf(menu.webView).getWebViewClient();
        // The client's callbacks are called by hand with a made-up URL. -2 is
        // WebViewClient.ERROR_HOST_LOOKUP, so the page view stays hidden on start and appears only
        // once the error arrives.
        client.onPageStarted(menu.webView, "https://portal.example/account/index", null);
        assertEquals(View.GONE, menu.pageView.getVisibility());
        client.onReceivedError(menu.webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://portal.example/account/index");
        assertEquals(View.VISIBLE, menu.pageView.getVisibility());
        // Tapping 刷新 must reload exactly once and hide the fail view again.
        withText(menu.pageView, "刷新").performClick();
        assertEquals(1, shadowOf(menu.webView).getReloadInvocations());
        assertEquals(View.GONE, menu.pageView.getVisibility());
    }

    @Test
    public void theBarrageNoticeShowsTheServersMessageAndItsIconsOpenQqAndCopyWeChat() {
        // The barrage reply carries a message, a QQ number, a WeChat id and a delay_time of "2",
        // all as strings.
        server.barrage.put("message", "首充送好礼，加");
        server.barrage.put("qq", "800012345");
        server.barrage.put("wechat", "hw_service");
        server.barrage.put("delay_time", "2");
        // the device plays the chime; Robolectric's player is told what the file is
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        startAndLogIn();
        // Each poll idles the main looper for one second, then succeeds once the latest dialog is
        // showing and holds a TextView.
        until("the strip", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class) != null;
        });
        TextView strip = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class);
        Spanned text = (Spanned) strip.getText();
        assertTrue(text.toString(), text.toString().startsWith("首充送好礼，加"));
        // The strip's text ends in exactly two clickable spans. The first starts a QQ chat intent
        // whose uin is the configured number. The second copies the WeChat id to the clipboard.
        ClickableSpan[] icons = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, icons.length);
        icons[0].onClick(strip);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        icons[1].onClick(strip);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hw_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void afterAPaymentTheTipShowsTheServersRebateMessage() throws Exception {
        // The rebate text is set on the account before login so the server can return it after the
        // payment.
        server.accounts.get("ball01").rebateMessage = "返利10元已到账";
        server.addPayWay("zfb", "支付宝");
        startAndLogIn();
        ((EditText) game.findViewById(com.example.huiwandemo1.hw.R.id.price_edit)).setText("6");
        game.findViewById(com.example.huiwandemo1.hw.R.id.pay).performClick();
        View root = TestSupport.startedPage("type_pay").getWindow().getDecorView();
        // The pay sheet is waited for until it is visible, and real time passes before the pay
        // button is pressed.
        until("the pay sheet", () -> first(root, PaymentPage.class).getVisibility() == View.VISIBLE);
        Thread.sleep(600);
        // PayChannel.willPay is set on just before 立即支付 is clicked. The test then waits for the
        // ball's tip text to equal the server's rebate message.
        PayChannel.willPay = true;
        withText(root, "立即支付").performClick();
        until("the tip", () -> "返利10元已到账".contentEquals(ball().mTipMsg.getText()));
        assertEquals(View.VISIBLE, ball().mTipMsg.getVisibility());
    }

    @Test
    public void thePagesBridgeLogsOutPaysAndRefreshes() {
        startAndLogIn();
        tapBall();
        FloatMenuView menu = menu();
        // The page script's bridge is the object the web view registered under the name "client",
        // a FloatController. Its methods are called here as the page would call them.
        FloatController client = (FloatController) shadowOf(menu.webView).getJavascriptInterface("client");
        client.refresh();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(menu.webView).getReloadInvocations());
        // The amount "6" must reach the pay page as the double extra "k", 6.0. The looper idle
        // between calls lets each posted action run.
        client.pay("r1", "6", "1", "礼包", "页面礼包", "");
        ShadowLooper.idleMainLooper();
        SDKActivity pay = TestSupport.startedPage("type_pay");
        assertEquals(6.0, pay.getIntent().getDoubleExtra("k", 0), 0);
        client.logout();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(HuiWanSDK.defaultSDK().isLogin());
        // The demo's onLogout shows myProgressBar again, so its visibility proves the game was
        // told.
        assertEquals("the game's onLogout", View.VISIBLE, game.findViewById(com.yyj.cd.yjwlo.hw.R.id.myProgressBar).getVisibility());
    }

    @Test
    public void droppingTheBallOnTheCloseZoneHidesItUntilAShake() {
        startAndLogIn();
        FloatBallView ball = ball();
        // The close zone is reached by releasing at the bottom centre, (width / 2f, height). A 480
        // by 800 screen, for example, puts the release at (240, 800).
        int width = SdkHelper.getScreenWidth(game);
        int height = SdkHelper.getScreenHeight(game);
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 200);
        touch(ball, MotionEvent.ACTION_MOVE, width / 2f, height);
        touch(ball, MotionEvent.ACTION_UP, width / 2f, height);
        assertFalse(ball.showing);
        // Releasing there hides the ball and asks in an alert dialog. 取消 puts the ball back, while
        // 隐藏 keeps it hidden until a shake.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        withText(ask.getWindow().getDecorView(), "取消").performClick();
        assertTrue("cancel puts it back", ball.showing);

        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 200);
        touch(ball, MotionEvent.ACTION_MOVE, width / 2f, height);
        touch(ball, MotionEvent.ACTION_UP, width / 2f, height);
        withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "隐藏").performClick();
        assertFalse(ball.showing);
        // A shake is simulated by firing the "event.key.shake" event through EventUtil with the
        // game as its argument.
        EventUtil.getInstance().call("event.key.shake", game);
        assertTrue("a shake brings it back", ball.showing);

        // turned to landscape, the close zone is at the new bottom
        RuntimeEnvironment.setQualifiers("+land");
        // The ball is told of the new configuration directly. Width and height are then read again
        // because landscape swaps them, moving the bottom centre.
        ball.dispatchConfigurationChanged(game.getResources().getConfiguration());
        width = SdkHelper.getScreenWidth(game);
        height = SdkHelper.getScreenHeight(game);
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 200);
        touch(ball, MotionEvent.ACTION_MOVE, width / 2f, height);
        touch(ball, MotionEvent.ACTION_UP, width / 2f, height);
        assertFalse(ball.showing);
    }

    @Test
    public void aNewerMessageShowsTheTipAndTheBadgeUntilOpened() throws Exception {
        // The server's latest message id is 5. Launching before login lets the game store it as
        // FloatViewServerMessageId, which the until waits for.
        server.latestMessageId = 5;
        game = TestSupport.launch();
        until("the message id", () -> SdkHelper.getIntPref(game, "huiwan_config", "FloatViewServerMessageId", 0) == 5);
        TestSupport.logIn(game, "ball01", "secret1");
        assertEquals(View.VISIBLE, ball().mNewMsgTipLogo.getVisibility());
        tapBall();
        FloatMenuView menu = menu();
        assertEquals(View.VISIBLE, badge(menu.messageItem).getVisibility());
        Thread.sleep(600);
        // Opening the message item loads /message/index, hides its badge and stores 5 as
        // FloatViewTipMessageId.
        menu.messageItem.performClick();
        assertTrue(shadowOf(menu.webView).getLastLoadedUrl().contains("/message/index"));
        assertEquals(View.GONE, badge(menu.messageItem).getVisibility());
        assertEquals(5, SdkHelper.getIntPref(game, "huiwan_config", "FloatViewTipMessageId", 0));
    }

    @Test
    public void anAnnouncementOpensAfterLoginOnceWhenItsStatusSaysOnce() throws Exception {
        // A type 2 event with status 1 is a one-time announcement. After the first login it opens
        // a type_web page with type2 "announcement" and a GameNoticeDialog, and dismissing the
        // dialog finishes the page.
        server.events.put(new JSONObject().put("type", 2).put("id", 7).put("status", 1).put("title", "开服公告")
                .put("content", "<p>新区开放</p>").put("details", "").put("image", ""));
        startAndLogIn();
        until("the notice page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SDKActivity page = TestSupport.startedPage("type_web");
        assertEquals("announcement", page.getIntent().getStringExtra("type2"));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        GameNoticeDialog noticeView = first(notice.getWindow().getDecorView(), GameNoticeDialog.class);
        assertNotNull(noticeView);
        assertNotNull(withText(noticeView, "开服公告"));
        noticeView.dismiss();
        assertTrue(page.isFinishing());

        // the game starts again
        ApplicationInfo.loggedIn = false;
        ApplicationInfo.userInfo = null;
        game = TestSupport.launch();
        // The count is taken before the second login, so the until waits for the event list
        // fetched by that login rather than the first one.
        int before = server.callsTo("/Event/getEvent").size();
        TestSupport.logIn(game, "ball01", "secret1");
        until("the event list", () -> server.callsTo("/Event/getEvent").size() > before);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull("only once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Each simulated minute idles the main looper for 61 seconds and then broadcasts
     * ACTION_TIME_TICK. Five calls therefore cover five minutes of looper time and five ticks.
     */
    private void tick(int minutes) {
        for (int minute = 0; minute < minutes; minute++) {
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
            game.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        }
    }

    @Test
    public void theOnlineReportIsSentAgainOnMinusTwoAtMostThriceAndStopsForGoodOnTwo() throws Exception {
        // With code -2 the report is sent once and retried three times, 4 reports in all. The
        // first has is_start "1", username ball01 and gameid 2001.
        server.onlineCode = -2;
        startAndLogIn();
        tick(5);
        until("the report and its three retries", () -> server.onlineReports.size() == 4);
        assertEquals("ball01", server.onlineReports.get(0).get("username"));
        assertEquals("2001", server.onlineReports.get(0).get("gameid"));
        assertEquals("1", server.onlineReports.get(0).get("is_start"));
        // The sleep and idle give any further retry time to arrive, so the count of 4 proves the
        // retries stop.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(4, server.onlineReports.size());

        // Under code 2 the next report has is_start "0". Six more minutes afterwards add nothing,
        // so the count stays at 5.
        server.onlineCode = 2;
        tick(5);
        until("the next report", () -> server.onlineReports.size() == 5);
        assertEquals("0", server.onlineReports.get(4).get("is_start"));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        tick(6);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("no more after code 2", 5, server.onlineReports.size());
    }

    @Test
    public void aReleasedBallSnapsToTheNearerEdge() {
        startAndLogIn();
        FloatBallView ball = ball();
        int width = SdkHelper.getScreenWidth(game);
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        // The release x is 0.7 of the width, in the right half. On a 480-pixel screen that is 336,
        // past the middle at 240, so the ball snaps to x = 480 − smallSize.
        touch(ball, MotionEvent.ACTION_MOVE, width * 0.7f, 300);
        touch(ball, MotionEvent.ACTION_MOVE, width * 0.7f, 320);
        touch(ball, MotionEvent.ACTION_UP, width * 0.7f, 320);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("the right edge", width - ball.smallSize, ball.mParams.x);
        // The snapped x is also saved as the float_x preference. Its default of −1 means a missing
        // value fails the check.
        assertEquals(width - ball.smallSize, SdkHelper.getIntPref(game, "huiwan_config", "float_x", -1));
    }
}
