// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK, MobTech ShareSDK, not
// served): one platform object per name; only WeChat (Wechat.NAME) is known.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static Wechat wechat;

    public static synchronized Platform getPlatform(String name) {
        // Any other name gives null here, while ShareSDK serves every platform it is configured
        // for.
        if (!Wechat.NAME.equals(name)) return null;
        if (wechat == null) wechat = new Wechat();
        return wechat;
    }
}
