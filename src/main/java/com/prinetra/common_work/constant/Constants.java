/*
 * Shared string keys and fixed values: storage and page-passing key names, login-mode tags, a
 * success status and a platform package name. Each is a compile-time constant, so other classes
 * copy the value in when they compile, and a change here only reaches them once they are rebuilt.
 */
package com.prinetra.common_work.constant;

public class Constants {
    //数据库名
    public static final String NAME_SPACE = "aiword";
    //登录方式
    public static final String KEY_LOGIN = "login";
    public static final String KEY_THIRD = "third";
    public static final String KEY_PHONE = "phone";

    public static final String KEY_LOGIN_CREDENTIAL = "KEY_LOGIN_CREDENTIAL";
    public static final String KEY_PRIVACY_STATEMENT = "KEY_PRIVACY_STATEMENT";
    public static final String KEY_HAVE_FOLLOW_WECHAT_ACCOUNT = "KEY_HAVE_FOLLOW_WECHAT_ACCOUNT";
    public static final String KEY_NOT_TEACHER_ACCOUNT = "KEY_NOT_TEACHER_ACCOUNT";

    /**
     * The success status is text, so compare it with equals against a string code such as "200",
     * not with an int.
     */
    public static final String STATUS_OK = "200";

    //LoginCredential SP存储
    public static final String LOGIN_BEAN = "LOGIN_BEAN";
    /**
     * Keep every key string here distinct, because two keys with the same value would read and
     * write one shared stored entry.
     */
    public static final String CURRENT_PHONE = "CURRENT_PHONE";
    public static final String THIRD_ID_CREDENTIAL = "THIRD_ID_CREDENTIAL";

    //跨页面传值
    public static final String LOGIN_SET_HEAD_NICKNAME_INFO = "LOGIN_SET_HEAD_NICKNAME_INFO";
    public static final String BIND_BY_H5_URL = "BIND_BY_H5_URL";
    public static final String JPUSH_REGISTRATION_ID = "JPUSH_REGISTRATION_ID";

    /**
     * 微信
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    //微信包名
    public static final String WECHAT_PKG = "com.tencent.mm";

    /**
     * 一键登录
     */
    public static final String ENABLE_ONE_KEY_LOGIN = "ENABLE_ONE_KEY_LOGIN";
    //点到一键登录可以隐藏掉提示文案
    public static final String ENABLE_ONE_KEY_LOGIN_TIP = "ENABLE_ONE_KEY_LOGIN_TIP";
    //登录成功之后对于未选择组织卡片 跳转H5 指定卡片的iD
    public static final String H5_ORG_ID = "H5_ORG_ID";

    //极光推送的loginAcctId  用于区分是别人的推送还是自己的推送
    public static final String JPUSH_LOGIN_ACCT_ID = "JPUSH_LOGIN_ACCT_ID";
    public static final String BUNDLE_KEY_PHONE = "BUNDLE_KEY_PHONE";
    public static final String BUNDLE_KEY_SHOULD_SELECT_PROTOCOL = "BUNDLE_KEY_SHOULD_SELECT_PROTOCOL";

    /**
     * 刷新令牌的SP存储
     */
    public static final String SP_KEY_REFRESH_TOKEN = "SP_KEY_REFRESH_TOKEN";
}
