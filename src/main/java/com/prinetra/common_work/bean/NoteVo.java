package com.prinetra.common_work.bean;

/**
 * The cloud-note part of LoginExtraBean. token authorises the cloud stroke upload and is also the
 * cloud refresh token.
 */
public class NoteVo {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
