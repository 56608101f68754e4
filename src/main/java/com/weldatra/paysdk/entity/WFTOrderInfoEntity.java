/*
 * Pairs a token ID with an order number as two separate strings. Nothing links them except being
 * set on the same instance.
 */
package com.weldatra.paysdk.entity;

/**
 * @Description: 威富通订单号和tokenID
 */
public class WFTOrderInfoEntity {

    private String tokenId;//tokenID
    private String orderNumber;//订单号

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
