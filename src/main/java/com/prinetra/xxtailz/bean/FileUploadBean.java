/*
 * Mutable holder for three strings, downUrl, upUrl and token, each null until its setter runs;
 * @Keep keeps the class and its members through code shrinking.
 */
package com.prinetra.xxtailz.bean;

import androidx.annotation.Keep;

@Keep
public class FileUploadBean {
    private String downUrl;
    private String token;
    private String upUrl;

    public String getDownUrl() {
        return this.downUrl;
    }

    public String getToken() {
        return this.token;
    }

    public String getUpUrl() {
        return this.upUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }
}
