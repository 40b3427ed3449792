package com.prinetra.common_work.okGo.httpOkGo.base;

/**
 * A reply whose envelope code is not Constants.STATUS_OK. getMessage() is the server's text.
 */
public class BaseException extends Exception {
    private final String code;

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
