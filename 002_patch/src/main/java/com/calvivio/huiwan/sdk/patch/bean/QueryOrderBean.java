/*
 * Holds the result of an order status query and builds that query. buildQueryParams sends the user
 * name, order id, game id and app id, and getQueryUrl gives the query path under
 * HttpConfig.SERVER. Payment and callback count as successful only when their status fields equal
 * 1.
 */
package com.calvivio.huiwan.sdk.patch.bean;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.utils.ParamBuilder;

public class QueryOrderBean {

    public String pay_order;
    public String orderid;
    public String pay_way;
    public double amount;
    public double pays;
    public long create_time;
    public String product_name;
    public int pay_status;
    public int callback_status;
    public String username;
    public String appid;


    public final boolean isPaySuccess(){
        return pay_status == 1;
    }

    public final boolean isCallbackSuccess(){
        return callback_status == 1;
    }

    public static ParamBuilder buildQueryParams(String order) {
        ParamBuilder param = new ParamBuilder();
        try {
            // Any exception, such as a null userInfo, is caught and printed, which leaves the
            // builder without the fields not yet put.
            param.put("username", ApplicationInfo.userInfo.username);
            param.put("orderid", order);
            param.put("gameid", ApplicationInfo.gameId);
            param.put("appid", ApplicationInfo.appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    public static String getQueryUrl(){
        StringBuilder sb = new StringBuilder();
        sb.append(HttpConfig.SERVER);
        sb.append("/Pay/queryOrderCallback");
        return sb.toString();
    }

}
