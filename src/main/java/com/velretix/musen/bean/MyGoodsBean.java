/*
 * Plain holder for one goods item the user owns: an id, a name, an image path, an amount of money
 * and a status code, all as strings.
 */
package com.velretix.musen.bean;

/**
 * 我的商品. status is text ("2" redeemed).
 */
public class MyGoodsBean {

    private String zjid;
    private String cname;
    private String cpath;
    private String money;
    /**
     * The status is compared as text, so callers must test with equals("2") and not with a numeric
     * comparison.
     */
    private String status;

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

    public String getCpath() {
        return cpath;
    }

    public void setCpath(String cpath) {
        this.cpath = cpath;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
