/*
 * Holds one voucher record as six String fields with getters, setters and a one-line toString for
 * logging.
 */
package com.velretix.musen.bean;

public class MyCardVoucherBean {

    private String name;
    /**
     * price and endtime are text, so sorting or comparing them as numbers or dates needs parsing
     * first.
     */
    private String price;
    private String endtime;
    private String zjid;
    /**
     * status is a String; compare with a literal on the left, as in "1".equals(status), so an
     * unset status gives false instead of a NullPointerException.
     */
    private String status;
    private String rone;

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

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getZjid() {
        return zjid;
    }

    public void setZjid(String zjid) {
        this.zjid = zjid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRone() {
        return rone;
    }

    public void setRone(String rone) {
        this.rone = rone;
    }

    @Override
    public String toString() {
        return "MyCardVoucherBean [name=" + name + ", price=" + price + ", endtime=" + endtime + ", zjid=" + zjid + ", status=" + status + ", rone=" + rone + "]";
    }

}
