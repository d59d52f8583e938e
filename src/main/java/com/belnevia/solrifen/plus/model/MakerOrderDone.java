/*
 * Event pairing an order id with the accept flag, both fixed in the constructor; false means the
 * order was rejected.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 卖家在列表中接单或拒单：isAccept 为 true 表示接单。
 */
public class MakerOrderDone {

    private String orderId;
    private boolean isAccept;

    public MakerOrderDone(String orderId, boolean isAccept) {
        this.orderId = orderId;
        this.isAccept = isAccept;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isAccept() {
        return isAccept;
    }
}
