/* Stand-in for ipaynow's pre-sign message: the order fields as k=v pairs joined by &. */
package com.ipaynow.plugin.utils;

import java.lang.reflect.Field;

public class PreSignMessageUtil {
    public String appId;
    public String mhtOrderNo;
    public String mhtOrderName;
    public String mhtOrderAmt;
    public String mhtOrderDetail;
    public String mhtOrderStartTime;
    public String mhtReserved;
    public String notifyUrl;
    public String mhtOrderType;
    public String mhtCurrencyType;
    public String mhtOrderTimeOut;
    public String mhtCharset;
    public String payChannelType;
    public String consumerId;
    public String mhtSubAppId;
    public String consumerName;
    public String mhtLimitPay;

    public String generatePreSignMessage() {
        StringBuilder message = new StringBuilder();
        for (Field field : PreSignMessageUtil.class.getDeclaredFields()) {
            try {
                Object value = field.get(this);
                if (value != null && !value.toString().isEmpty()) {
                    message.append(message.length() == 0 ? "" : "&").append(field.getName()).append('=').append(value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return message.toString();
    }
}
