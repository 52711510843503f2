package com.calvivio.huiwan.sdk.patch.pay2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.base.utils.EventCallback;
import com.calvivio.huiwan.sdk.base.utils.EventUtil;
import com.calvivio.huiwan.sdk.bean.PaymentCallbackInfo;
import com.calvivio.huiwan.sdk.bean.PaymentErrorMsg;
import com.calvivio.huiwan.sdk.config.Constants;
import com.calvivio.huiwan.sdk.patch.bean.AliQrcodeOrderInfoBean;
import com.calvivio.huiwan.sdk.patch.bean.OrderInfoBean;
import com.calvivio.huiwan.sdk.patch.bean.PayWayBean;
import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;
import com.calvivio.huiwan.sdk.patch.bean.VoucherEntity;
import com.calvivio.huiwan.sdk.patch.callback.PayBackCallback;
import com.calvivio.huiwan.sdk.patch.callback.UnionCallback;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.floatview.FloatView;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.pay.CheckDialog;
import com.calvivio.huiwan.sdk.patch.pay.PasswordDialogHost;
import com.calvivio.huiwan.sdk.patch.pay.ResultDialog;
import com.calvivio.huiwan.sdk.patch.pay.WeChatMissingDialog;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.AppUtils;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.view.BaseView;
import com.ipaynow.plugin.utils.PreSignMessageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * The "type_pay" page of SDKActivity. It reads the order the game asked for (extra keys as
 * Constants names them), loads the pay ways, the discount and the vouchers, shows the pay sheet
 * and its lists, creates the order, hands it to the chosen pay way, checks the result with the
 * server and tells the game through SDKActivity.paymentListener.
 */
public final class PaymentPage extends BaseView {
    Activity activity;
    Handler handler;
    String orderId;
    String orderTime;
    String orderNo;
    String productName;
    String productDesc;
    private String roleId;
    private String serverId;
    private String attach;
    /** The price the game asked for. */
    double money;
    /** The price after the game's discount. */
    double balance;
    /** The discount, in tenths. */
    double extraAmount = 10;
    float userBalance;
    boolean ywPayReady;
    boolean authPending;
    boolean authRequired;
    List paySteps;
    List payWays;
    PayWayItem wechatWay;
    PayWayItem alipayWay;
    PayWayItem selectedPayWay;
    /** The pay way used last time, from the prefs. */
    String payWayCode;
    List vouchers;
    VoucherEntity voucher;
    String payChannel;
    /**
     * True from startPay until a callback or a pay result clears it.
     */
    boolean processing;
    /**
     * Reset for each order in startPay; it sets the delay of queryOrder().
     */
    int queryCount;
    /**
     * At most one timer runs: startPolling cancels the old one and close() cancels the last.
     */
    Timer pollTimer;
    boolean pollStopped;
    boolean queryFinished;
    ScanPayDialog qrDialog;
    /**
     * The order the QR dialog was made for; hasCachedQr() compares it with orderId.
     */
    private String qrOrderId;
    PasswordDialogHost ywPayController;
    private LoadingDialog loading;
    private PayDialogView payCenter;
    private PhonePayDialog authDialog;
    private EventCallback backCallback;
    private EventCallback resultCallback;

    /**
     * Both event callbacks registered here are removed in close(), which every exit through
     * notifySuccess or notifyCancel reaches.
     */
    public PaymentPage(Activity activity) {
        super(activity);
        this.activity = activity;
        handler = new PayHandler(this);
        vouchers = new ArrayList();
        payWays = new ArrayList();
        Intent intent = activity.getIntent();
        // A missing price reads as 0; balance starts as the full price.
        money = intent.getDoubleExtra(Constants.KEY_PRICE, 0);
        balance = money;
        roleId = intent.getStringExtra(Constants.KEY_ROLE_ID);
        serverId = intent.getStringExtra(Constants.KEY_SERVER_ID);
        productName = intent.getStringExtra(Constants.KEY_PRODUCT_NAME);
        productDesc = intent.getStringExtra(Constants.KEY_PRODUCT_DES);
        attach = intent.getStringExtra(Constants.KEY_ATTACH);
        backCallback = new PayBackCallback(this);
        resultCallback = new UnionCallback(this);
        EventUtil.getInstance().addCallback("event.key.back", backCallback);
        EventUtil.getInstance().addCallback("event.key.activity_result", resultCallback);
        // The page stays hidden behind the loading dialog while the pay ways load.
        setVisibility(INVISIBLE);
        showLoading("正在加载...");
        ApiClient.postForResult(activity, PayWayBean.getPayWayUrl(), PayWayBean.buildPayWayParams(activity), new PayWayCallback(this));
    }

    @Override
    protected void buildContent(Context context) {
    }

    @Override
    protected void applyStyle(Context context) {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void onClick(View view) {
    }

    /** Puts one of the page's views in the middle of the screen, the customer-service link below. */
    private void show(View view) {
        // One view at a time: whatever was shown before is removed.
        removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SdkHelper.getDialogWidth(getContext()),
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        // Id 1 anchors the service link, which is laid out BELOW it.
        view.setId(1);
        addView(view, params);
        TextView service = SdkHelper.createTextView(getContext(), "联系客服", 14, 0xFF0ABEFF, false);
        service.setOnClickListener(v -> new ResultDialog(getContext()).show());
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, 1);
        params.addRule(CENTER_HORIZONTAL);
        params.topMargin = getPixelWith720(20);
        addView(service, params);
    }

    public void showLoading(String message) {
        // a loading dialog shows once: each wait gets its own
        dismissLoading();
        loading = new LoadingDialog(getContext());
        loading.setMessage(message);
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            // Cleared so a second call does nothing.
            loading = null;
        }
    }

    /** After the discount: the vouchers of the user. */
    void loadVouchers() {
        ApiClient.getCoupons(getContext(), new VoucherCallback(this));
    }

    void sortVouchers(List list) {
        Collections.sort(list, new VoucherComparator(this));
    }

    /** The pay sheet. */
    void showPayCenter(boolean refresh) {
        // The sheet is built once and reused, so it keeps its state across trips to the lists.
        if (payCenter == null) {
            payCenter = new PayDialogView(getContext(), this);
        }
        show(payCenter);
        payCenter.markClickTime();
        // Refreshing needs a selected way; before one is chosen the sheet is only shown.
        if (refresh && selectedPayWay != null) {
            payCenter.refresh();
        }
    }

    void selectItem(PayWayItem item) {
        selectedPayWay = item;
        if (payCenter != null) {
            // The sheet gets the price before the voucher, with the discount and the way's name
            // and code.
            payCenter.bindData(productName, money, extraAmount, item.getPayName(), item.getPayWay());
            payCenter.refresh();
        }
    }

    void showVoucher(VoucherEntity voucher) {
        this.voucher = voucher;
        // Without a sheet or a way the voucher is only stored, and shows on the next refresh.
        if (payCenter != null && selectedPayWay != null) {
            payCenter.refresh();
        }
    }

    public void showPayWays() {
        // A new list each time, filled from the current payWays.
        PayWayListView list = new PayWayListView(getContext(), this);
        list.setItems(payWays);
        list.resetClickTimer();
        show(list);
    }

    void showVouchers() {
        VoucherListView list = new VoucherListView(getContext(), this);
        list.resetClickTimer();
        show(list);
    }

    boolean isPayInProgress() {
        return processing;
    }

    boolean hasVouchers() {
        return !vouchers.isEmpty();
    }

    boolean hasVoucher() {
        return voucher != null;
    }

    VoucherEntity getVoucher() {
        return voucher;
    }

    List getVouchers() {
        return vouchers;
    }

    public List getPayWays() {
        return payWays;
    }

    double getAmount() {
        return money;
    }

    double getBalance() {
        return balance;
    }

    /** What is left to pay after the discount and the voucher. */
    double getRemainingAmount() {
        // Never below zero: a voucher of 20 on a balance of 15 leaves 0, not -5.
        return Math.max(0, balance - (voucher == null ? 0 : voucher.amount));
    }

    String getPayWayCode() {
        // Empty when nothing is selected, which matches none of the way codes compared below.
        return selectedPayWay == null ? "" : selectedPayWay.getPayWay();
    }

    /** The pay button: the real-name gate first where the server asks for it, then the pay way. */
    void selectMatchingWay() {
        // Either flag brings up the check; its flag is true only when the check is pending but not
        // required.
        if (authPending || authRequired) {
            CheckDialog check = new CheckDialog(getContext(), !authRequired);
            check.setListener(new PayActionListener(this));
            check.show();
        } else {
            selectPayWay();
        }
    }

    /** Pays with the selected way: Y币 asks for the pay password, WeChat needs its app. */
    void selectPayWay() {
        String code = getPayWayCode();
        // Y币 does not pay here; the password dialog's listener takes over.
        if ("ywpay".equals(code)) {
            ywPayController = new PasswordDialogHost(getContext());
            ywPayController.setListener(new TextInputCallback(this));
            ywPayController.show();
        } else if ("wxzf".equals(code) && !AppUtils.isAppInstalled(getContext(), "com.tencent.mm")) {
            new WeChatMissingDialog(getContext()).setListener(new PayActionCallback(this)).show();
        } else {
            // Other ways take no password, so an empty one is sent.
            startPay("");
        }
    }

    /** A QR way chosen on the pay sheet. */
    void onPayWayChange(String code) {
        // Any code but wxqrzf picks the Alipay way; if that way was never set, startPay returns
        // without paying.
        selectedPayWay = "wxqrzf".equals(code) ? wechatWay : alipayWay;
        startPay("");
    }

    /** Another way chosen after a failure. */
    public void onPayWaySelected(PayWayItem item) {
        selectItem(item);
        showPayCenter(true);
        selectPayWay();
    }

    /** Creates the order on the server; CreateOrderCallback hands it to the pay way. */
    void startPay(String password) {
        // With no way chosen nothing happens, and processing keeps its value.
        if (selectedPayWay == null) {
            return;
        }
        processing = true;
        // Each new order resets these, so its first query runs without delay.
        queryFinished = false;
        queryCount = 0;
        showLoading("正在创建订单...");
        // An empty id means no voucher.
        String voucherId = voucher == null ? "" : voucher.id;
        // Alipay QR has its own precreate URL and callback; every other way, Y币 with its password,
        // goes through the pay URL.
        if ("zfbqr".equals(selectedPayWay.getPayWay())) {
            ApiClient.postForResult(getContext(), AliQrcodeOrderInfoBean.getPrecreateUrl(), AliQrcodeOrderInfoBean.buildParams(
                    getContext(), money, roleId, serverId, productName, voucherId, "", "", attach), new QrOrderCallback(this));
        } else {
            ApiClient.postForResult(getContext(), OrderInfoBean.getPayUrl(), OrderInfoBean.buildPayParams(getContext(), password,
                    selectedPayWay.getPayWay(), money, roleId, serverId, productName, voucherId, "", "", attach),
                    new CreateOrderCallback(this));
        }
    }

    static void setProcessing(PaymentPage page, boolean processing) {
        page.processing = processing;
    }

    void showPayButton(boolean processing) {
        this.processing = processing;
    }

    void savePayWay(String code) {
        // Stored as "pay_way" in the "huiwan_config" prefs.
        SdkHelper.putStringPref(getContext(), "huiwan_config", "pay_way", code);
    }

    /** Alipay's app: the order goes to PayTask on a thread of its own; PayHandler reads the result. */
    void aliPay(double amount) {
        savePayWay("zfb");
        // Each value is quoted; the amount is in yuan as a double, e.g. 6.0.
        String info = "partner=\"" + HttpConfig.SERVER + "\"&out_trade_no=\"" + orderId + "\"&subject=\"" + productName
                + "\"&body=\"" + productDesc + "\"&total_fee=\"" + amount + "\"&notify_url=\"" + HttpConfig.SERVER
                + "/Pay/zfbPayNotify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        new Thread(new AlipayTask(this, info)).start();
    }

    /** WeChat's app, through the ipaynow plugin. */
    void weChatPay(double amount) {
        savePayWay("wxzf");
        PreSignMessageUtil signer = new PreSignMessageUtil();
        signer.appId = "YOUR_IPAYNOW_APP_ID";
        signer.mhtOrderNo = orderId;
        signer.mhtOrderName = productName;
        // The amount in fen as a whole number, e.g. 6.5 yuan gives "650"; the cast drops any
        // fraction of a fen.
        signer.mhtOrderAmt = String.valueOf((int) SdkHelper.multiplyMoney(amount, 100.0));
        signer.mhtOrderDetail = productDesc;
        signer.mhtOrderStartTime = orderTime;
        signer.notifyUrl = HttpConfig.SERVER + "/Pay/wxzfPayNotify";
        signer.mhtOrderType = "01";
        signer.mhtCurrencyType = "156";
        signer.mhtCharset = "UTF-8";
        signer.payChannelType = "13";
        new WechatPayTask(this, (byte) 0).execute(signer.generatePreSignMessage());
    }

    /** A QR code for this order is at hand already. */
    boolean hasCachedQr() {
        // Reused only for the same order id; a new order needs a new code.
        return qrDialog != null && orderId != null && orderId.equals(qrOrderId);
    }

    /**
     * Callers must check hasCachedQr() first, since qrDialog must exist here.
     */
    void createQrPayment() {
        qrDialog.show();
        startPolling("wxqrzf");
    }

    /** WeChat's QR code, made by ipaynow for the order. */
    void weChatQrPay(double amount) {
        showLoading("正在生成二维码...");
        // The amount in fen, truncated to a whole number as in weChatPay.
        HttpRequestManager.submitPayment("13", orderId, productName, String.valueOf((int) SdkHelper.multiplyMoney(amount, 100.0)),
                productDesc, orderTime, productName, new QrCodeCallback(this, amount));
    }

    /** UnionPay: the server hands out the transaction number that the UnionPay plugin pays. */
    void bankPay(double amount) {
        showLoading("正在获取订单...");
        // The amount in fen, truncated to a whole number.
        ApiClient.consumePayment(getContext(), orderId, orderTime, String.valueOf((int) SdkHelper.multiplyMoney(amount, 100.0)),
                new PayOrderCallback(this));
    }

    /** Y币: the server has paid the order from the balance with the password; check it. */
    void startYWPay(String result) {
        // The controller exists only if the password dialog was opened.
        if (ywPayController != null) {
            ywPayController.dismiss();
        }
        // The server has done the paying, so only a query is left.
        queryOrder();
    }

    void showQrDialog(String way, Bitmap qrCode, double amount) {
        qrDialog = new ScanPayDialog(getContext());
        // Remembers which order this code belongs to, for hasCachedQr().
        qrOrderId = orderId;
        qrDialog.setQrCode(qrCode);
        qrDialog.setPriceText(amount + "元");
        // Only the WeChat QR gets its own tip; other ways keep the dialog's default.
        if ("wxqrzf".equals(way)) {
            qrDialog.setTipText("请使用微信扫一扫完成支付");
        }
        qrDialog.show();
        qrDialog.setOnDismissListener(new PayDialogDismissListener(this));
    }

    void startPolling(String way) {
        // Cancelling first keeps two pollers from querying at once.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollStopped = false;
        pollTimer = new Timer();
        // The first check comes after 3 s, then one every 3 s until cancelled.
        pollTimer.schedule(new PollingTimerTask(this, way), 3000, 3000);
    }

    /** Asks the server whether the order is paid; QueryOrderCallback shows the result. */
    public void queryOrder() {
        showLoading("正在查询订单...");
        // The first query of an order runs at once and later ones wait 2 s: count 1 gives 0 ms,
        // count 2 gives 2000 ms.
        queryCount++;
        handler.postDelayed(new QueryOrderTask(this), queryCount > 1 ? 2000 : 0);
    }

    /** The result of an activity the page started: UnionPay's, in the "pay_result" extra. */
    public void onPayResult(int action, Object data) {
        // Only the order-query action with an Intent is handled; anything else is ignored.
        if (action != UnionCallback.ACTION_QUERY_ORDER || !(data instanceof Intent)) {
            return;
        }
        String result = ((Intent) data).getStringExtra("pay_result");
        // The pay attempt is over whatever the result, so processing clears before the null check.
        processing = false;
        if (result == null) {
            return;
        }
        if ("success".equalsIgnoreCase(result)) {
            // A "success" result, in any case, is still confirmed by the server query.
            queryOrder();
        } else {
            // Any other result asks the server about the order and shows the failure view.
            ApiClient.queryOrder(getContext(), orderId);
            new AuthFailView(getContext(), this).setCancelable(true).showDialog();
        }
    }

    /** The real-name and phone gate. */
    public void showPaymentList() {
        authDialog = new PhonePayDialog(getContext(), this);
        // The phone step leads when the server lists it first; otherwise identity is shown.
        if (paySteps != null && !paySteps.isEmpty() && PayWayBean.PHONE_ATTESTATION.equals(paySteps.get(0))) {
            authDialog.showPhoneMode();
        } else {
            authDialog.showIdentityMode();
        }
        // The toggle appears only when the server lists more than one step.
        authDialog.setToggleVisible(paySteps != null && paySteps.size() > 1);
        authDialog.showInDialog(authDialog);
    }

    /** The gate is passed: on to paying. */
    public void releasePaymentList() {
        if (authDialog != null) {
            // Closed and dropped so a later gate builds a new dialog.
            authDialog.closeDialog();
            authDialog = null;
        }
        // Goes to selectPayWay directly, so the gate does not open again.
        selectPayWay();
    }

    public void clearAuthPending() {
        // With both cleared, the next pay skips the gate.
        authPending = false;
        authRequired = false;
    }

    void showOrderFloat() {
        FloatView.getInstance(activity).showOrderInfo(orderId);
    }

    /** The back key: asks whether to leave the payment. */
    @Override
    public boolean performClick() {
        // Always consumed: the back key only opens the prompt and never closes the page by itself.
        new PayPromptView(getContext(), this).showDialog();
        return true;
    }

    void notifySuccess() {
        PaymentCallbackInfo info = new PaymentCallbackInfo();
        info.money = money;
        info.msg = "支付成功";
        // The game may have set no listener; the page closes either way.
        if (SDKActivity.paymentListener != null) {
            SDKActivity.paymentListener.paymentSuccess(info);
        }
        close();
    }

    /** Leaves the payment: cancelled before any order, failed after one. */
    public void notifyCancel() {
        PaymentErrorMsg error = new PaymentErrorMsg();
        // No order id means no order was created, so leaving counts as a cancel.
        error.code = orderId == null ? PaymentErrorMsg.CODE_CANCEL : PaymentErrorMsg.CODE_FAILED;
        error.money = money;
        error.msg = orderId == null ? "取消支付" : "支付失败";
        if (SDKActivity.paymentListener != null) {
            SDKActivity.paymentListener.paymentError(error);
        }
        close();
    }

    /**
     * Stops the poll timer, the loading dialog and both event callbacks before finishing, so none
     * of them reaches the closed page.
     */
    private void close() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        dismissLoading();
        EventUtil.getInstance().removeCallback("event.key.back", backCallback);
        EventUtil.getInstance().removeCallback("event.key.activity_result", resultCallback);
        finish();
    }
}
