/*
 * Holds the payment details the game supplies as a plain mutable bean. Every field starts null, or
 * 0 for price, until its setter is called, and no setter checks or changes the value it is given.
 */
package com.taldalia.sdk;

/**
 * 游戏的支付参数
 */
public class PayParams {

    private String orderID;
    private String serverId;
    /**
     * Price is a whole number, and an order whose price was never set carries 0.
     */
    private int price;
    private String productId;
    private String productDesc;
    private String roleId;
    /**
     * Extension holds whatever extra text the game sets, and this class neither reads nor parses
     * it.
     */
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
