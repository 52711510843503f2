/*
 * Holds the game discount from the server and builds its request. buildDiscountParams sends only
 * device fields and ignores any failure, and getDiscountUrl points at the discount path under
 * HttpConfig.SERVER.
 */
package com.calvivio.huiwan.sdk.patch.bean;

import android.content.Context;

import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.utils.ParamBuilder;

public class GameDiscountBean {
    public String discount;

    public final double getDiscountValue(){
        // Starts at 10 and keeps it when discount is null or unparsable, so a bad value reads as
        // 10, not 0.
        double d = 10;
        try {
            d = Double.parseDouble(discount);
        }catch (Exception e){}
        return d;
    }

    public static ParamBuilder buildDiscountParams(Context context){
        ParamBuilder param = new ParamBuilder();
        try {
            param.addDeviceFields(context);
        } catch (Exception e) {
        }
        return param;
    }

    public static String getDiscountUrl(){
        StringBuilder sb = new StringBuilder();
        sb.append(HttpConfig.SERVER);
        sb.append("/Discount/getGameDiscount");
        return sb.toString();
    }

}
