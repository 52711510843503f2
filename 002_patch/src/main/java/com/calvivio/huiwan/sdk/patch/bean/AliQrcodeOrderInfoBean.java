/*
 * Holds an order record returned for a QR-code payment and builds the request that creates one.
 * buildParams puts the current user name, a fixed pay_way of "zfbqr", the amount, role, server,
 * product, the voucher and coupon ids and the point amount into a ParamBuilder, then adds device
 * fields. getPrecreateUrl appends the precreate path to HttpConfig.SERVER, and the caller sends
 * the two together. getPaysAmount turns the pays string back into a number.
 */
package com.calvivio.huiwan.sdk.patch.bean;

import android.content.Context;
import android.text.TextUtils;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.utils.ParamBuilder;

public class AliQrcodeOrderInfoBean {
    public int id;
    public String orderid;
    public String pays;
    public String pay_way;
    public String amount;
    public String discount;
    public String discount_amount;
    public String out_trade_no;
    public String qr_code;
    public long create_time;//下单时间
    public int callback_status;

    /**
     * Returns 0 when pays is null or not numeric, because both cases throw inside the try; "12.5"
     * gives 12.5 and "" gives 0.
     */
    public final double getPaysAmount(){
        double d = 0;
        try {
            d = Double.parseDouble(pays);
        }catch (Exception e){}
        return d;
    }

    public static ParamBuilder buildParams(Context context,double amount, String roleid, String serverid, String product_name,
                                           String couponId,String voucherEntityId,String voucherDueEntityId,String pointAmount) {
        ParamBuilder param = new ParamBuilder();
        try {
            // If userInfo is null, the NullPointerException is caught below, and the builder comes
            // back without any of these fields, including the device fields.
            param.put("username", ApplicationInfo.userInfo.username);
            param.put("pay_way", "zfbqr");
            param.put("amount", amount);
            param.put("roleid", roleid);
            param.put("serverid", serverid);
            param.put("product_name", product_name);
            param.put("voucher_id", voucherEntityId);
            param.put("voucher_due_id", voucherDueEntityId);
            param.put("coupon_id", couponId);
            // attach falls back to "0" when pointAmount is null or empty, so the key is always
            // sent.
            param.put("attach", TextUtils.isEmpty(pointAmount) ? "0" : pointAmount);
            param.addDeviceFields(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    public static String getPrecreateUrl(){
        StringBuilder sb = new StringBuilder();
        sb.append(HttpConfig.SERVER);
        sb.append("/Pay/alipayQrcodePrecreate");
        return sb.toString();
    }
}
