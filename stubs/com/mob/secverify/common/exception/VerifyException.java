// Stand-in for SecVerify's failure (com.mob.secverify.common.exception.VerifyException, MobTech
// one-key login SDK, not served): an error code, its message and an optional detail.
package com.mob.secverify.common.exception;

import com.mob.secverify.exception.VerifyErr;

public class VerifyException extends Exception {
    private final int code;
    private final String extraDesc;

    public VerifyException(VerifyErr err, String extraDesc) {
        super(err.getMessage());
        this.code = err.getCode();
        this.extraDesc = extraDesc;
    }

    public int getCode() {
        return code;
    }

    public String getExtraDesc() {
        return code + ":" + getMessage() + (extraDesc == null ? "" : " " + extraDesc);
    }
}
