package com.prinetra.common_work.bean;

import androidx.annotation.Keep;

/**
 * JSON body of the token refresh: the login key and namespace the token was issued under, and
 * the refresh token.
 */
@Keep
public class RefreshTokenBodyBean {
    public String key;
    public String namespace;
    public String refresh_token;
}
