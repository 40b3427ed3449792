/*
 * Holds a recharge order number and a detail string, set and read through plain accessors with no
 * checks.
 */
package com.prinetra.common_work.bean;

public class StarPointRecharge {

    private String detail;
    private String orderNo;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
