/*
 * Holds a name and a paht value with accessors and a toString; the sample shows paht as a path
 * beginning with a slash, with no host in front.
 */
package com.velretix.musen.bean;

public class FriendListBean {

    /**
     * paht : /release/install/nimg/ce89ca8e4d64e375169ce757bf80dd0e.jpg
     */

    private String name;
    private String paht;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaht() {
        return paht;
    }

    public void setPaht(String paht) {
        this.paht = paht;
    }

    @Override
    public String toString() {
        return "FriendListBean [name=" + name + ", paht=" + paht + "]";
    }

}
