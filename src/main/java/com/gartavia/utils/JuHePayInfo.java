/*
 * Built by the game and passed to IContainer.doChannelPay. Every field is a string, and fields
 * that are never set stay null.
 */
package com.gartavia.utils;

/**
 * One order for a channel's pay; the price is a whole number.
 */
public class JuHePayInfo {
    /**
     * The aggregator's order id; the tests see it as ordernum in the channel's purchase report.
     */
    private String juHeOrderId;
    private String productId;
    private String productName;
    /**
     * Held as text, for example "6"; the YingYongBao test sees a price of 6 logged as a recharge
     * of 60.
     */
    private String productPrice;

    public String getJuHeOrderId() {
        return juHeOrderId;
    }

    public void setJuHeOrderId(String juHeOrderId) {
        this.juHeOrderId = juHeOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }
}
