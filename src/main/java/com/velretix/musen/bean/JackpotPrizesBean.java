/*
 * Plain holder for one prize in a prize pool: an id, a name, an image path and the vnum value, all
 * kept as strings.
 */
package com.velretix.musen.bean;

/**
 * 奖池奖品.
 */
public class JackpotPrizesBean {

    private String zjid;
    private String name;
    private String path;
    /**
     * vnum stays as text and is never converted to a number here.
     */
    private String vnum;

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
}
