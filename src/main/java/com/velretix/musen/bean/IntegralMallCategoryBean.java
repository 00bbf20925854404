/*
 * Holder for one mall category, an id and a name; being Serializable, a whole instance can travel
 * in an Intent extra or a Bundle.
 */
package com.velretix.musen.bean;

import java.io.Serializable;

/**
 * 商城分类: one tab per category, title = name.
 */
public class IntegralMallCategoryBean implements Serializable {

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
