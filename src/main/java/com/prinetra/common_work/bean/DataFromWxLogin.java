package com.prinetra.common_work.bean;

/** The WeChat account data ShareSDK exports after sign-in (PlatformDb.exportData). */
public class DataFromWxLogin {
    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
