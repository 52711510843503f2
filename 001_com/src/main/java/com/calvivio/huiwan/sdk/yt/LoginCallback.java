/*
 * Plain holder for login result fields, all public and mutable.
 */
package com.calvivio.huiwan.sdk.yt;

public class LoginCallback {
    public String username;
    public String birthday;
    public boolean isAuthenticated;
    public long logintime;
    public String sign;
}
