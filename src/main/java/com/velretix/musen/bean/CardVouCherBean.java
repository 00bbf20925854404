/*
 * Plain holder for one coupon: an id, a name, a validity window and an image reference, all kept
 * as text exactly as set.
 */
package com.velretix.musen.bean;

/**
 * 同城卡券: rone is the image.
 */
public class CardVouCherBean {

    private String zjid;
    private String name;
    /**
     * The start and end times are stored as strings and never parsed here, so any formatting or
     * comparison is up to the caller.
     */
    private String starttime;
    private String endtime;
    private String rone;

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

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRone() {
        return rone;
    }

    public void setRone(String rone) {
        this.rone = rone;
    }
}
