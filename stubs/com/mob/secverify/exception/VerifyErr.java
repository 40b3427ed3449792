// Stand-in for SecVerify's error list (com.mob.secverify.exception.VerifyErr, MobTech one-key
// login SDK, not served): the failures the carrier service can answer with. Codes are the
// stand-in's own.
package com.mob.secverify.exception;

public enum VerifyErr {
    C_CONFIG_ERROR(6119001, "SDK未初始化或未同意隐私政策"),
    C_UNSUPPORTED_OPERATOR(6119002, "不支持的运营商"),
    C_PHONE_INVALID(6119003, "本机号码校验失败"),
    C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR(6119004, "获取电信取号凭证失败"),
    C_NO_SIM(6119005, "未检测到SIM卡"),
    C_CELLULAR_DISABLED(6119006, "移动数据网络未开启"),
    INNER_UNKNOWN_OPERATOR(6119007, "未知运营商");

    private final int code;
    private final String message;

    VerifyErr(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
