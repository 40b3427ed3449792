/*
 * Holds a bare response code and message read by Gson under either key name, and turns them into a
 * BaseBean.
 */
package com.prinetra.common_work.okGo.httpOkGo.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleBaseBean implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;

    /**
     * Gson fills this from "status" when the JSON uses that key instead of "code".
     */
    @SerializedName(value = "code", alternate = {"status"})
    public String code;
    @SerializedName(value = "msg", alternate = "message")
    public String msg;

    public BaseBean toLzyResponse() {
        BaseBean response = new BaseBean();
        response.setCode(code);
        response.setMessage(msg);
        return response;
    }
}
