package com.prinetra.common_work.okGo.httpOkGo.base;

import java.io.Serializable;

/**
 * Code and text of a reply, as built by SimpleBaseBean.toLzyResponse().
 */
public class BaseBean implements Serializable {
    public String code;
    public String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
