package com.prinetra.common_work.constant;

//状态码符号
public class ErrorConstants {
    /**
     * 密码不正确
     */
    public static final String STATUS_ERROR_CODE_2101 = "2101";
    /**
     * 用户不存在
     */
    public static final String STATUS_ERROR_CODE_2103 = "2103";
    /**
     * 账号或密码错误
     */
    public static final String STATUS_ERROR_CODE_2106 = "2106";
    /**
     * 用户信息已删除.
     */
    public static final String STATUS_ERROR_CODE_2434 = "2434";
    /**
     * 账号不存在.
     */
    public static final String STATUS_ERROR_CODE_2440 = "2440";
    /**
     * token过期
     */
    public static final String STATUS_ERROR_CODE_2441 = "2441";
    /**
     * 验证码错误
     */
    public static final String STATUS_ERROR_CODE_2505 = "2505";
}
