// Stand-in for SecVerify's success result (com.mob.secverify.datatype.VerifyResult, MobTech
// one-key login SDK, not served): the carrier token the backend exchanges for the phone number.
package com.mob.secverify.datatype;

public class VerifyResult {
    private final String token, opToken, operator;

    public VerifyResult(String token, String opToken, String operator) {
        this.token = token;
        this.opToken = opToken;
        this.operator = operator;
    }

    public String getToken() {
        return token;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }
}
