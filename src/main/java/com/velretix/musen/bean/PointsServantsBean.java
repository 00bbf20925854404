/*
 * Declares eight private String fields and no constructors, accessors or other methods.
 */
package com.velretix.musen.bean;

public class PointsServantsBean {
    private String name;
    private String price;
    private String oldprice;
    private String path;
    private String zjid;
    private String info;
    private String dpath;
    private String money;
}
