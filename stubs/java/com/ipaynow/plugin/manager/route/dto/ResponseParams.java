/* Stand-in for ipaynow's payment result: respCode "00" paid, "02" cancelled. */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
