/*
 * Holder for one distribution-mall product: an id, a name, three money amounts, a list image,
 * detail photos, the rtwo field and HTML details. GoodsDetailsFragment reads getInfo and loads it
 * into a WebView.
 */
package com.velretix.musen.bean;

/**
 * 分销商城商品. Prices stay as server text; dpath holds the detail photos separated by ",", info the
 * HTML goods details.
 */
public class PointsServantsMallBean {

    private String zjid;
    private String name;
    /**
     * price, oldprice and money are plain strings; NumberUtils.formatPrice turns such text into a
     * display value, for example "12.30" becomes "12.3". A null or non-numeric value makes it
     * throw instead.
     */
    private String price;
    private String oldprice;
    private String money;
    private String path;
    /**
     * Callers split dpath on "," to get each detail photo, so one string with two commas yields
     * three photos.
     */
    private String dpath;
    private String rtwo;
    private String info;

    public String getZjid() {
        return zjid;
    }

    public void setZjid(String zjid) {
        this.zjid = zjid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDpath() {
        return dpath;
    }

    public void setDpath(String dpath) {
        this.dpath = dpath;
    }

    public String getRtwo() {
        return rtwo;
    }

    public void setRtwo(String rtwo) {
        this.rtwo = rtwo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
