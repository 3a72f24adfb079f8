/*
 * Serializable holder for a signed-in account. It keeps the access token and its expiry, profile
 * fields, and client os, version and platform, all in public fields that callers set directly.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class Account implements Serializable {

    private static final long serialVersionUID = -835580507047385443L;

    public int biz_member_id;

    public int expires_in;

    public String access_token;

    public String token_type;

    /**
     * 账户头像
     */
    public String logo;

    /**
     * 手机号码
     */
    public String phone;

    public String os;

    public String version;

    public String platform;

    /**
     * Boxed Long, so it stays null until set, unlike the int fields, which start at 0.
     */
    public Long flushTimeMillisecond;

}
