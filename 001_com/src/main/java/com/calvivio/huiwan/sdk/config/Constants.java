/*
 * Shared string constants plus one runtime flag: single-letter keys under the recharge page
 * heading, cache keys for install and login state, and page-type values. Only debug is mutable;
 * every other member is a final String, so those values are fixed at compile time.
 */
package com.calvivio.huiwan.sdk.config;

/**
 * Constants
 *
 *consts
 */
public class Constants {
    public static boolean debug = false;

    public static final String CONFIG = "config";
    public static final String CONFIG_NAME = "huiwan_config";


    //充值界面
    public static final String KEY_URL = "h";
    /**
     * The recharge keys are distinct single letters from h to o, so no two of these keys share a
     * value.
     */
    public static final String KEY_ROLE_ID = "i";
    public static final String KEY_SERVER_ID = "j";
    public static final String KEY_PRICE = "k";
    public static final String KEY_PRODUCT_NAME = "l";
    public static final String KEY_PRODUCT_DES = "m";
    public static final String KEY_CALLBACK_URL = "n";
    public static final String KEY_ATTACH = "o";


    /**
     * cache
     */
    public static final String ISFIRST_INSTALL = "isfirst_install_config";
    public static final String LOGIN_USER_USERNAME = "login_user_username";
    public static final String LOGIN_USER_NAME = "userName";
    public static final String LOGIN_USER_PWD = "login_user_pwd";

    public static final String ENCRYPT = "encrypt";
    public static final String PAGE_TYPE = "pager_type";

    /**
     * Each TYPE_ value is a distinct string, so an equality check tells the page types apart.
     */
    public static final String TYPE_LOGIN = "type_login";
    public static final String TYPE_RESTART = "type_restart";
    public static final String TYPE_SPLASH = "type_splash";
    public static final String TYPE_PAY = "type_pay";
    public static final String TYPE_WEB = "type_web";
}
