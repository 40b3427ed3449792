/*
 * Holds an upload URL, a download URL and a token as three independent strings with plain getters
 * and setters; nothing links or checks them.
 */
package com.prinetra.common_work.bean;

public class FileUrlBean {

    private String upUrl;
    private String downUrl;
    private String token;

    public String getUpUrl() {
        return upUrl;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
