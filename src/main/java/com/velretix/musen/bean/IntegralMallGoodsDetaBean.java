/*
 * Holder for one points-mall product's detail view: an id, a name, the points cost, a price, a
 * main image, extra photos, an HTML introduction and a further string field.
 */
package com.velretix.musen.bean;

/**
 * 积分商品详情. integral is an int: the payment screen reads the "Jifen" extra with getIntExtra.
 * photo holds the photos separated by ",", info the HTML introduction.
 */
public class IntegralMallGoodsDetaBean {

    private String zjid;
    private String cname;
    /**
     * Being a primitive int, the points cost reads as 0 when it is never set, rather than null.
     */
    private int integral;
    private String price;
    private String paht;
    /**
     * Callers split this string on "," to get the separate photo references, so "a.jpg,b.jpg"
     * yields two entries.
     */
    private String photo;
    private String info;
    private String rone;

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

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRone() {
        return rone;
    }

    public void setRone(String rone) {
        this.rone = rone;
    }
}
