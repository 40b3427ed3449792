/*
 * Holds the parameters an H5 page sends, each as a public String field that is also reached
 * through getters and setters, so values can be set either way with no checks. @Keep stops
 * shrinking from removing or renaming the class and its members, so field names stay as written,
 * which any name-based mapping of incoming keys depends on. Nothing here parses the strings, picks
 * defaults or ties fields together; absent values stay null and callers convert them.
 */
package com.prinetra.common_work.bean;

import androidx.annotation.Keep;

/**
 * 接收H5传过来的参数
 */

@Keep
public class ParamFromH5Bean {


    /**
     * action and method arrive as text; any dispatch on them happens in callers.
     */
    public String action;
    public String method;
    public String mac;
    public String appId;
    public String path;
    public String miniProgramType;
    public String text;
    public String image;
    public String shareUrl;
    public String title;
    /**
     * rate, count, pitch, volume and size are kept as text; any numeric use needs parsing, with
     * null or malformed input left to the caller.
     */
    public String rate;
    public String count;
    public String pitch;
    public String volume;
    public String downloadUrl;
    /**
     * base64Str holds its encoded content as one String, so the whole payload sits in memory with
     * this bean.
     */
    public String base64Str;
    public String size;
    /**
     * needUpload, needCut and allowCrop are strings rather than booleans, so a check must compare
     * text, and null means the value was never set.
     */
    public String needUpload;
    public String name;
    public String webpageUrl;
    public String needCut;
    public String allowCrop;
    public String pageUrl;

    /**
     * Getters and setters read and write the same public fields directly.
     */
    public String getAction() {
        return action;
    }

    public String getAllowCrop() {
        return allowCrop;
    }

    public String getAppId() {
        return appId;
    }

    public String getBase64Str() {
        return base64Str;
    }

    public String getCount() {
        return count;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getImage() {
        return image;
    }

    public String getMac() {
        return mac;
    }

    public String getMethod() {
        return method;
    }

    public String getMiniProgramType() {
        return miniProgramType;
    }

    public String getName() {
        return name;
    }

    public String getNeedCut() {
        return needCut;
    }

    public String getNeedUpload() {
        return needUpload;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getPath() {
        return path;
    }

    public String getPitch() {
        return pitch;
    }

    public String getRate() {
        return rate;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getVolume() {
        return volume;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAllowCrop(String allowCrop) {
        this.allowCrop = allowCrop;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedCut(String needCut) {
        this.needCut = needCut;
    }

    public void setNeedUpload(String needUpload) {
        this.needUpload = needUpload;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
