/*
 * Holds a password and a name as private fields with no methods.
 */
package com.calvivio.huiwan.sdk.patch.bean;

public class LoginUserBean {
    private String password;
    private String name;
}
