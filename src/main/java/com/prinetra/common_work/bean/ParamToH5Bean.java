/*
 * Collects values to send to an H5 page, all as private String fields behind plain getters and
 * setters, including counts, indexes, heights and percentages kept as text. @Keep preserves class
 * and member names through shrinking, and refresh_token, expires_in and note_token keep their
 * underscore names with matching accessor names, so any name-based serialization emits them
 * exactly as spelled. Nothing sets defaults, so unset fields stay null; the bean does no
 * validation and no field depends on another.
 */
package com.prinetra.common_work.bean;

import androidx.annotation.Keep;

/**
 * 传到H5的参数
 */

@Keep
public class ParamToH5Bean {

    /**
     * Blank lines only group fields visually; any field may be filled independently of the rest.
     */
    private String deviceId;
    private String error;
    private String action;
    private String method;
    private String mac;
    private String name;
    private String base64Str;
    private String size;

    /**
     * imgCount and imgIndex are text, so a caller holding ints must convert, e.g.
     * String.valueOf(3) gives "3".
     */
    private String imgCount;
    private String imgIndex;
    /**
     * images is a single String; nothing here splits or joins several images, so any list format
     * is the caller's choice.
     */
    private String images;
    private String status;
    /**
     * An int height must be converted to text before it is stored here.
     */
    private String statusBarHeight;
    private String pageUrl;
    private String param;
    private String extra;

    /**
     * sliceIndex and isConnect are text; an index or flag must be written as a string, and null
     * means it was never set.
     */
    private String sliceIndex;
    private String isConnect;
    private String points;
    private String token;
    /**
     * These snake_case names differ from the camelCase of token and userId; renaming them changes
     * the accessor names and any key derived from them.
     */
    private String refresh_token;
    private String userId;
    private String expires_in;
    private String note_token;

    /**
     * isRelease and isVerifyPass are flags held as text, not booleans.
     */
    private String isRelease;
    private String isVerifyPass;
    private String version;
    /**
     * powerPercent is text; the caller formats the number and no range is enforced.
     */
    private String powerPercent;

    public String getAction() {
        return action;
    }

    public String getBase64Str() {
        return base64Str;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getError() {
        return error;
    }

    /**
     * Accessor names copy the field spelling, as in getExpires_in, rather than converting to
     * camelCase.
     */
    public String getExpires_in() {
        return expires_in;
    }

    public String getExtra() {
        return extra;
    }

    public String getImages() {
        return images;
    }

    public String getImgCount() {
        return imgCount;
    }

    public String getImgIndex() {
        return imgIndex;
    }

    public String getIsConnect() {
        return isConnect;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public String getIsVerifyPass() {
        return isVerifyPass;
    }

    public String getMac() {
        return mac;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getNote_token() {
        return note_token;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getParam() {
        return param;
    }

    public String getPoints() {
        return points;
    }

    public String getPowerPercent() {
        return powerPercent;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getSize() {
        return size;
    }

    public String getSliceIndex() {
        return sliceIndex;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusBarHeight() {
        return statusBarHeight;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }

    public void setImgIndex(String imgIndex) {
        this.imgIndex = imgIndex;
    }

    public void setIsConnect(String isConnect) {
        this.isConnect = isConnect;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public void setIsVerifyPass(String isVerifyPass) {
        this.isVerifyPass = isVerifyPass;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote_token(String note_token) {
        this.note_token = note_token;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPowerPercent(String powerPercent) {
        this.powerPercent = powerPercent;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSliceIndex(String sliceIndex) {
        this.sliceIndex = sliceIndex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusBarHeight(String statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
