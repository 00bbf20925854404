/*
 * Plain holder for one city entry, an id and a display name; both fields stay null until their
 * setters run.
 */
package com.velretix.musen.bean;

/**
 * 城市.
 */
public class AreaLocationBean {

    private String zjid;
    private String name;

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
}
