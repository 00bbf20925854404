/*
 * Holds one record as plain mutable fields, each reached through a getter and setter pair with no
 * logic or checks. It carries the same field names as HomeAdLisrBean but with different types for
 * several of them and no finfo field, so values cannot be moved between the two by plain copying
 * without conversion.
 */
package com.velretix.musen.bean;

public class HomeAdDadeBean {

    /**
     * type : 2			广告类型   【1：为广告，2：为活动，3为积分商品，4为同城卡券　5为特色店铺，6为专题】
     * path :
     * content :
     * sid :
     * rone :
     * zjid : 1295
     * maxtf : 4
     * cid :
     * rtwo :
     * title : 壁纸大师!吓你一跳
     * head1 :
     * head2 :
     * head3 :
     * foot1 :
     * floot2 :
     * floot3 :
     * floatdo :
     * rmoney :
     * spaid :
     * darea :
     * createm :
     * fmoney :
     * rnum :
     * maxmoney :
     * aevaluation :
     * azk :
     * oldurl :
     * znum :
     * tjgg :
     * rthree :
     * rfour :
     */

    private String type;
    /**
     * Apart from rnum and znum every field is a String, including ids such as zjid, cid and sid
     * and counts such as maxtf, so numeric use needs parsing first.
     */
    private String path;
    private String content;
    private String sid;
    private String rone;
    private String zjid;
    private String maxtf;
    private String cid;
    private String rtwo;
    private String title;
    /**
     * head1 to head3, foot1, floot2 and floot3 are String here, whereas HomeAdLisrBean declares
     * the same names as Object.
     */
    private String head1;
    private String head2;
    private String head3;
    private String foot1;
    private String floot2;
    private String floot3;
    private String floatdo;
    /**
     * rmoney, fmoney and maxmoney are kept as text; Integer or Double parsing throws
     * NumberFormatException on blank or non-numeric values, so check before converting.
     */
    private String rmoney;
    private String spaid;
    private String darea;
    private String createm;
    private String fmoney;
    /**
     * rnum is an Object, so whatever value is assigned is kept as is; callers must test its
     * runtime type before casting.
     */
    private Object rnum;
    private String maxmoney;
    private String aevaluation;
    private String azk;
    private String oldurl;
    /**
     * znum is a primitive int, so it cannot be null and reads 0 until setZnum is called;
     * HomeAdLisrBean instead holds znum as Object and rnum as int.
     */
    private int znum;
    private String tjgg;
    private String rthree;
    private String rfour;

    /**
     * type is text, so compare against string forms; writing "2".equals(getType()) gives false
     * rather than a NullPointerException when type is unset.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRone() {
        return rone;
    }

    public void setRone(String rone) {
        this.rone = rone;
    }

    public String getZjid() {
        return zjid;
    }

    public void setZjid(String zjid) {
        this.zjid = zjid;
    }

    public String getMaxtf() {
        return maxtf;
    }

    public void setMaxtf(String maxtf) {
        this.maxtf = maxtf;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRtwo() {
        return rtwo;
    }

    public void setRtwo(String rtwo) {
        this.rtwo = rtwo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHead1() {
        return head1;
    }

    public void setHead1(String head1) {
        this.head1 = head1;
    }

    public String getHead2() {
        return head2;
    }

    public void setHead2(String head2) {
        this.head2 = head2;
    }

    public String getHead3() {
        return head3;
    }

    public void setHead3(String head3) {
        this.head3 = head3;
    }

    public String getFoot1() {
        return foot1;
    }

    public void setFoot1(String foot1) {
        this.foot1 = foot1;
    }

    public String getFloot2() {
        return floot2;
    }

    public void setFloot2(String floot2) {
        this.floot2 = floot2;
    }

    public String getFloot3() {
        return floot3;
    }

    public void setFloot3(String floot3) {
        this.floot3 = floot3;
    }

    public String getFloatdo() {
        return floatdo;
    }

    public void setFloatdo(String floatdo) {
        this.floatdo = floatdo;
    }

    public String getRmoney() {
        return rmoney;
    }

    public void setRmoney(String rmoney) {
        this.rmoney = rmoney;
    }

    public String getSpaid() {
        return spaid;
    }

    public void setSpaid(String spaid) {
        this.spaid = spaid;
    }

    public String getDarea() {
        return darea;
    }

    public void setDarea(String darea) {
        this.darea = darea;
    }

    public String getCreatem() {
        return createm;
    }

    public void setCreatem(String createm) {
        this.createm = createm;
    }

    public String getFmoney() {
        return fmoney;
    }

    public void setFmoney(String fmoney) {
        this.fmoney = fmoney;
    }

    /**
     * Returns the raw Object; a cast to Integer or String fails with ClassCastException if the
     * stored value has another type.
     */
    public Object getRnum() {
        return rnum;
    }

    public void setRnum(Object rnum) {
        this.rnum = rnum;
    }

    public String getMaxmoney() {
        return maxmoney;
    }

    public void setMaxmoney(String maxmoney) {
        this.maxmoney = maxmoney;
    }

    public String getAevaluation() {
        return aevaluation;
    }

    public void setAevaluation(String aevaluation) {
        this.aevaluation = aevaluation;
    }

    public String getAzk() {
        return azk;
    }

    public void setAzk(String azk) {
        this.azk = azk;
    }

    public String getOldurl() {
        return oldurl;
    }

    public void setOldurl(String oldurl) {
        this.oldurl = oldurl;
    }

    /**
     * Returns 0 both when the value was 0 and when it was never set, since the int field cannot
     * tell these apart.
     */
    public int getZnum() {
        return znum;
    }

    public void setZnum(int znum) {
        this.znum = znum;
    }

    public String getTjgg() {
        return tjgg;
    }

    public void setTjgg(String tjgg) {
        this.tjgg = tjgg;
    }

    public String getRthree() {
        return rthree;
    }

    public void setRthree(String rthree) {
        this.rthree = rthree;
    }

    public String getRfour() {
        return rfour;
    }

    /**
     * This class declares no toString, so printing an instance yields Object's default class name
     * and hash text instead of field values.
     */
    public void setRfour(String rfour) {
        this.rfour = rfour;
    }
}
