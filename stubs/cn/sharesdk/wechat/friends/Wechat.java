// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends.Wechat, MobTech ShareSDK,
// not served). It plays WeChat's sign-in service: the run (never the app) chooses the answer with
// answerUser(openId, unionId, nickname) or answerError(t) (null: the user cancels); until then
// WeChat counts as not installed (an error).
package cn.sharesdk.wechat.friends;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    private static volatile String openId, unionId, nickname;
    private static volatile Throwable error = new IllegalStateException("WechatClientNotExist");

    /** Run control: the user signs in to WeChat as this account and allows the app. */
    public static void answerUser(String openid, String unionid, String name) {
        openId = openid;
        unionId = unionid;
        nickname = name;
        error = null;
    }

    /** Run control: WeChat's sign-in fails with t (t == null: the user cancels). */
    public static void answerError(Throwable t) {
        openId = unionId = nickname = null;
        error = t;
    }

    /** Sharing needs the WeChat client: it works once a user is answered, else fails like sign-in. */
    @Override
    protected void doShare(ShareParams sp, PlatformActionListener l) {
        Throwable t = error;
        if (l == null) return;
        if (openId == null) {
            if (t == null) l.onCancel(this, ACTION_SHARE);
            else l.onError(this, ACTION_SHARE, t);
            return;
        }
        // The share params are echoed back as the result map, and no share ever reaches WeChat.
        l.onComplete(this, ACTION_SHARE, new HashMap<>(sp.fields));
    }

    @Override
    protected void signIn(PlatformActionListener l) {
        Throwable t = error;
        String id = openId, union = unionId, name = nickname;
        if (l == null) return;
        if (id == null) {
            if (t == null) l.onCancel(this, ACTION_USER_INFOR);
            else l.onError(this, ACTION_USER_INFOR, t);
            return;
        }
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", id);
        user.put("unionid", union);
        user.put("nickname", name);
        putDb("userID", id);
        putDb("openid", id);
        putDb("unionid", union);
        putDb("nickname", name);
        l.onComplete(this, ACTION_USER_INFOR, user);
    }
}
