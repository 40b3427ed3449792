/*
 * Holds the success flag and body text of an Alipay payment result as strings; Serializable lets
 * it travel in Bundles and Intent extras.
 */
package com.prinetra.common_work.bean;

import java.io.Serializable;

/**
 * @说明: 支付宝详细支付信息
 */
public class ZfbDetailPayBean implements Serializable {
    public String success;
    public String body;

    public String getBody() {
        return body;
    }

    public String getSuccess() {
        return success;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
