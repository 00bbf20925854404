/*
 * Holds one record with a name, a time string, an id in zjid and three loosely typed fields, plus
 * accessors and a toString. Because it implements Serializable, an instance can be written through
 * Java serialization, which needs every value held in its Object fields to be serializable too, or
 * a NotSerializableException is thrown.
 */
package com.velretix.musen.bean;

import java.io.Serializable;

public class CategroyBean implements Serializable {

    /**
     * name : 美食
     * time : 2017-04-11 15:11:04.0
     * sort : null
     * rone : null
     * zjid : 103
     * rtwo : null
     */

    private String name;
    private String time;
    /**
     * sort, rone and rtwo are Object because the sample shows null for them; any value type is
     * accepted and must be checked before casting.
     */
    private Object sort;
    private Object rone;
    private String zjid;
    private Object rtwo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Object getSort() {
        return sort;
    }

    public void setSort(Object sort) {
        this.sort = sort;
    }

    public Object getRone() {
        return rone;
    }

    public void setRone(Object rone) {
        this.rone = rone;
    }

    public String getZjid() {
        return zjid;
    }

    public void setZjid(String zjid) {
        this.zjid = zjid;
    }

    public Object getRtwo() {
        return rtwo;
    }

    public void setRtwo(Object rtwo) {
        this.rtwo = rtwo;
    }

    @Override
    public String toString() {
        return "CategroyBean [name=" + name + ", time=" + time + ", sort="
                + sort + ", rone=" + rone + ", zjid=" + zjid + ", rtwo=" + rtwo
                + "]";
    }

}
