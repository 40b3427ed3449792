package com.prinetra.common_work.bean;

/**
 * Login reply of login/extend, bindUser and both token refreshes. extra is the JSON text of a
 * LoginExtraBean; expires_in is the token lifetime in seconds, as text.
 */
public class LoginBean {
    private String token;
    private String refresh_token;
    private String expires_in;
    private String extra;

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
