/*
 * Plain holder for one points-mall list item: an id, a name, the points cost, a price and an image
 * reference, all stored as strings.
 */
package com.velretix.musen.bean;

/**
 * 积分商城商品列表项.
 */
public class IntegralMallGoodsBean {

    private String zjid;
    private String cname;
    /**
     * Points and price are text here, unlike the int points in IntegralMallGoodsDetaBean, so
     * numeric use needs parsing, for example through NumberUtils.formatPrice for the price.
     */
    private String integral;
    private String price;
    private String paht;

    public String getZjid() {
        return zjid;
    }

    public void setZjid(String zjid) {
        this.zjid = zjid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPaht() {
        return paht;
    }

    public void setPaht(String paht) {
        this.paht = paht;
    }
}
