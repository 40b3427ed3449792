/*
 * Server roots for three environments and the endpoint addresses built from them. The live roots
 * (DOMAIN, DOMAIN_RZ, DOMAIN_MAIN_PAGE, DOMAIN_CLOUD, DOMAIN_FILE, DOMAIN_AGREEMENT) are read from
 * UrlStateUtils.INSTANCE once, when this class initializes. Each endpoint is one of those roots
 * plus a fixed path, joined at that same moment. Static fields initialize top to bottom, so every
 * root must be declared above the endpoints that use it.
 */
package com.prinetra.common_work.constant;

import com.prinetra.common_work.utils.UrlStateUtils;

public class HttpConstants {
    /**
     * //前后端交互 开发环境
     */
    public static final String DOMAIN_DEV = "https://dev.school-platform.example/aiword";
    /**
     * Unlike the other roots here, the dev authentication root uses plain http with an explicit
     * port 82.
     */
    public static final String DOMAIN_DEV_RT = "http://rt.office-platform.example:82/authentication";
    // 开发环境文件根路径
    public static final String DOMAIN_DEV_FILE = "https://catdev.school-platform.example";

    /**
     * //测试环境
     */
    public static final String DOMAIN_TEST = "https://ts.school-platform.example/aiword";
    public static final String DOMAIN_TEST_RT = "https://authuat.school-platform.example";
    public static final String DOMAIN_TEST_FILE = "https://catuat.school-platform.example";

    /**
     * 正式环境
     */
    public static final String DOMAIN_RELEASE = "https://prod.school-platform.example/aiword";
    public static final String DOMAIN_RELEASE_RT = "https://authentication.school-platform.example";
    public static final String DOMAIN_RELEASE_FILE = "https://zoo.school-platform.example/szxy-growth";

    /**
     * This root is neither final nor a compile-time constant, so its value comes from
     * UrlStateUtils at class load. Assigning it later leaves the endpoint strings below unchanged,
     * because they were already concatenated.
     */
    public static String DOMAIN = UrlStateUtils.INSTANCE.getCurrDomains();

    //主页地址 开发
    public static final String DOMAIN_DEV_MAIN_PAGE = "https://oauat.school-platform.example/ai-calligraphy-h5";
    //主页地址 生产
    public static final String DOMAIN_RELEASE_MAIN_PAGE = "https://school.school-platform.example/ai-calligraphy-h5";

    public static String DOMAIN_MAIN_PAGE = UrlStateUtils.INSTANCE.getCurrDomainsMainPage();
    /**
     * LOGIN_EXTEND and REFRESH_TOKEN are built from this root, so it must stay above them.
     */
    public static String DOMAIN_RZ = UrlStateUtils.INSTANCE.getCurrDomainsRz();
    //用户管理
    public static final String LOGIN_EXTEND = DOMAIN_RZ + "/login/extend";
    /**
     * 云平台根路径
     */
    public static final String DOMAIN_DEV_CLOUD = "https://ts.school-platform.example/note";
    /**
     * The dev and test cloud roots hold the same address, so either choice yields identical cloud
     * endpoints.
     */
    public static final String DOMAIN_TEST_CLOUD = "https://ts.school-platform.example/note";
    public static final String DOMAIN_RELEASE_CLOUD = "https://prod.school-platform.example/cloud-note";
    /**
     * UPDATE_OFFLINE_DETAIL_CLOUD and REFRESH_TOKEN_CLOUD are built from this root.
     */
    public static String DOMAIN_CLOUD = UrlStateUtils.INSTANCE.getCurrDomainsCloud();
    //文件服务根路径
    public static String DOMAIN_FILE = UrlStateUtils.INSTANCE.getCurrDomainsFile();

    /**
     * 协议地址
     */
    public static final String DOMAIN_DEV_AGREEMENT = "https://oauat.school-platform.example";
    public static final String DOMAIN_TEST_AGREEMENT = "https://oauat.school-platform.example";
    public static final String DOMAIN_RELEASE_AGREEMENT = "https://app.school-platform.example/web";
    /**
     * The final literal roots above are copied into callers at compile time, while this root and
     * the other UrlStateUtils-backed roots are only known at run time.
     */
    public static String DOMAIN_AGREEMENT = UrlStateUtils.INSTANCE.getCurrDomainsAgreement();


    /**
     * 绑定用户
     */
    public static final String LOGIN_USER_BIND = DOMAIN + "/user/bindUser";

    //1. 快速登录相关接口
    //根据手机号判断是否激活,又区分应用
    public static final String USER_CHECK_PHONE = DOMAIN + "/user/checkPhone";
    //获取登录用户年级列表
    public static final String GET_GRADE_LIST = DOMAIN + "/user/getGradeList";
    //修改用户信息
    public static final String UPDATE_USER_INFO = DOMAIN + "/user/updateUserInfo";
    //上传离线笔迹详细信息到云平台
    public static final String UPDATE_OFFLINE_DETAIL_CLOUD = DOMAIN_CLOUD + "/stroke/upload";
    //根据手机号是否激活
    public static final String CHECK_BY_PHONE = DOMAIN + "/sysLoginAccts/checkByPhone";
    //获取验证码
    public static final String GET_VERIFY_CODE = DOMAIN + "/msg/sendCode";
    //根据手机号，验证码 或账号密码 登录
    //验证码登录
    public static final String LOGIN_BY_VERIFY_CODE = DOMAIN + "/yyxy/login/code";
    //密码登录
    public static final String LOGIN_BY_ACCOUNT_PASSWORD = DOMAIN + "/yyxy/login/account";
    //新增 手机号密码登录
    public static final String LOGIN_BY_PHONE_PASSWORD = DOMAIN + "/yyxy/login/phoneAndPassword";
    //密码重置 获取重置认证码
    public static final String GET_RESET_CREDENTIAL = DOMAIN + "/auth/reset/auth";
    //密码重置
    public static final String RESET_PASSWORD = DOMAIN + "/auth/reset";
    //刷新令牌
    public static final String REFRESH_TOKEN = DOMAIN_RZ + "/refreshToken";
    //刷新令牌云平台
    public static final String REFRESH_TOKEN_CLOUD = DOMAIN_CLOUD + "/v1/refresh";

    //获取卡片的相关链接
    public static final String GET_LINKS = DOMAIN + "/yyxy/getLinks";

    //微信登录
    public static final String LOGIN_WECHAT = DOMAIN + "/yyxy/login/wechat";
    //是否已绑定第三方账号
    public static final String LOGIN_HAS_BIND_OR_NOT = DOMAIN + "/yyxy/bind/third/test";

    //验证码绑定第三方账号
    public static final String LOGIN_VERIFY_CODE_BIND = DOMAIN + "/yyxy/bind/third";

    /**
     * This uses the same "/file/upload/token" path as GET_FILE_UPLOAD_TOKEN but starts from
     * DOMAIN_FILE instead of DOMAIN, so the two reach different hosts whenever those roots differ.
     */
    public static final String GET_HWK_FILE_TOKEN_URL = DOMAIN_FILE + "/file/upload/token";
    public static final String FACE_MATCH_STU_BY_FACE = DOMAIN + "/face/matchStuByFace";
    public static final String GET_FILE_UPLOAD_TOKEN = DOMAIN + "/file/upload/token";
    public static final String GET_FILE_URL = DOMAIN + "/file/url";
    //离线识别上传结果
    public static final String UPDATE_OFFLINE_DETAIL = DOMAIN + "/aiOfflineRecord/getOfflineDetail";
    //推送参数
    public static final String PUSH_PARAM = DOMAIN + "/user/third";
    //登出
    public static final String LOG_OUT = DOMAIN + "/login/out";


    //获取已绑定的笔
    public static final String GET_BIND_PEN = DOMAIN + "/aiUserDevice/findWithMe";

    //绑定笔
    public static final String Bind_Pen = DOMAIN + "/aiPen/bind";
}
