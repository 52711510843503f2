/* Stand-in for ipaynow WeChat's payment result: respCode "00" paid, "02" cancelled. */
package com.ipaynow.wechatpay.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String respMsg;
}
