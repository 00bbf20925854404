/*
 * Plain holder for one guide entry, an id and a title, both null until set.
 */
package com.velretix.musen.bean;

/**
 * 使用攻略.
 */
public class UsingStrategyBean {

    private String zjid;
    private String title;

    public String getZjid() {
        return zjid;
    }

    public void setZjid(String zjid) {
        this.zjid = zjid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
