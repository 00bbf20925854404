/*
 * Plain holder for one prize the user has won: an id, a name, an image path, vnum and a status
 * code, all strings.
 */
package com.velretix.musen.bean;

/**
 * 我的奖品. status "1" not redeemed, "2" redeemed.
 */
public class MyPrizeBean {

    private String zjid;
    private String name;
    private String path;
    private String vnum;
    /**
     * The status holds string codes, so branches that show redeemed or unredeemed must compare
     * text such as "1" and "2".
     */
    private String status;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVnum() {
        return vnum;
    }

    public void setVnum(String vnum) {
        this.vnum = vnum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
