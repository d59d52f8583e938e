/*
 * Event holding only the removed order's id, fixed at construction with no setter.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 订单被删除后发出，列表按订单号移除。
 */
public class MakerOrderDel {

    private String orderId;

    public MakerOrderDel(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
