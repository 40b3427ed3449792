package com.prinetra.common_work.okGo.httpOkGo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The server envelope: code ("code" or "status"), error text in "msg", and the data in "message".
 */
public class JavaBaseBean<T> {
    @SerializedName(value = "code", alternate = {"status"})
    private String code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("message")
    private T message;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "JavaBaseBean{code='" + code + "', msg='" + msg + "', message=" + message + "}";
    }
}
