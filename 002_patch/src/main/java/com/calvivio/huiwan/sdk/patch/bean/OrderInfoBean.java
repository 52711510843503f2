/*
 * Holds an order record from the payment service and builds the request that places a payment.
 * buildPayParams puts the current user name, payment password, chosen pay_way, amount, role,
 * server, product, voucher and coupon ids and point amount into a ParamBuilder, then device
 * fields. getPayUrl gives the pay path under HttpConfig.SERVER, and getPaysAmount parses the pays
 * string.
 */
package com.calvivio.huiwan.sdk.patch.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.utils.ParamBuilder;

public class OrderInfoBean {
    public int id;              //主键ID
    public String orderid;          //订单号
    public String pay_way;          //支付方式
    public String amount;           //订单金额
    private String discount;        //折扣
    public String pays;          //实际支付金额
    public String appid;
    public String gameid;
    public String serverid;
    public String roleid;
    public String product_name;
    public long create_time;//下单时间
    public int callback_status;

    /**
     * A null or non-numeric pays falls back to 0, so a failed parse looks the same as a zero
     * payment.
     */
    public final double getPaysAmount(){
        double d = 0;
        try {
            d = Double.parseDouble(pays);
        }catch (Exception e){}
        return d;
    }

    public static ParamBuilder buildPayParams(Context context, String pay_pass, String pay_way, double amount, String roleid, String serverid, String product_name,
                                              String voucherEntityId, String voucherDueEntityId, String couponId,String huiwanPointAmount) {
        ParamBuilder param = new ParamBuilder();
        try {
            // A null userInfo throws here, and the catch below prints it and logs an error. The
            // caller then gets a builder with none of these fields and no device fields.
            param.put("username", ApplicationInfo.userInfo.username);
            param.put("pay_pwd", pay_pass);
            param.put("pay_way", pay_way);
            param.put("amount", amount);
            param.put("roleid", roleid);
            param.put("serverid", serverid);
            param.put("product_name", product_name);
            param.put("voucher_id", voucherEntityId);
            param.put("voucher_due_id", voucherDueEntityId);
            param.put("coupon_id", couponId);
            // A null or empty point amount is sent as "0".
            param.put("attach", TextUtils.isEmpty(huiwanPointAmount) ? "0" : huiwanPointAmount);
            param.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PayCenter", "login params error");
        }
        return param;
    }

    public static String getPayUrl(){
        StringBuilder sb = new StringBuilder();
        sb.append(HttpConfig.SERVER);
        sb.append("/Pay/pay");
        return sb.toString();
    }


}
