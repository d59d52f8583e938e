/*
 * Event carrying an order id with its new status code and description, all fixed in the
 * constructor. The description field is named statusDesc here, not statusDescr as in the order
 * model.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 订单状态在详情页中改变后发出，列表中对应订单更新状态和说明。
 */
public class MakerOrderListRefresh {

    private String orderId;
    private String status;
    private String statusDesc;

    public MakerOrderListRefresh(String orderId, String status, String statusDesc) {
        this.orderId = orderId;
        this.status = status;
        this.statusDesc = statusDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
