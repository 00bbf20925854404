/*
 * Holds one record whose fields match the keys listed in the comment below, each with a plain
 * getter and setter and no validation. Many fields are typed Object rather than String, so they
 * keep whatever value is assigned and callers must check the runtime type before use. It adds
 * finfo to the field set of HomeAdDadeBean, and its toString builds a bracketed one-line dump for
 * logging.
 */
package com.velretix.musen.bean;

public class HomeAdLisrBean {

    /**
     * type : 2			广告类型   【1：为广告，2：为活动，3为积分商品，4为同城卡券　5为特色店铺，6为专题】
     * path :
     * content :
     * sid :				广告类型1
     * rone :				广告类型4
     * zjid : 1295
     * maxtf : 4
     * cid :				广告类型5
     * rtwo :				四字主键
     * title : 壁纸大师!吓你一跳
     * head1 :				头部入口名称
     * head2 :				头部入口名称
     * head3 :				头部入口名称
     * foot1 :				头部入口名称
     * floot2 :				头部入口名称
     * floot3 :				头部入口名称
     * floatdo :
     * rmoney :
     * spaid :
     * darea :
     * createm : 2017-01-22
     * fmoney :
     * rnum :
     * maxmoney :
     * aevaluation :
     * azk :
     * oldurl : 微信分享的链接地址
     * znum : 阅读次数
     * tjgg : 列表list为2广告类型包括这个字段就展示在列表首页
     * rthree :				必须在广告列表中显示(1：显示) 专题
     * rfour :				个人中心查看其他 1：显示 反之不显示,
     * finfo  :				基本属性
     */

    private String type;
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
     * head1 to head3, foot1, floot2, floot3 and floatdo are Object here, unlike the String fields
     * of the same names in HomeAdDadeBean; a String cast on a non-string value throws
     * ClassCastException.
     */
    private Object head1;
    private Object head2;
    private Object head3;
    private Object foot1;
    private Object floot2;
    private Object floot3;
    private Object floatdo;
    private String rmoney;
    private Object spaid;
    private String darea;
    private String createm;
    private String fmoney;
    /**
     * rnum is a primitive int, so it reads 0 when never set and can't be null; HomeAdDadeBean
     * holds rnum as Object instead.
     */
    private int rnum;
    private String maxmoney;
    private Object aevaluation;
    private Object azk;
    private String oldurl;
    /**
     * znum is an Object although the key comment gives it as a count, so arithmetic needs an
     * instanceof Number check or string parsing first.
     */
    private Object znum;
    private String tjgg;
    private Object rthree;
    private Object rfour;
    /**
     * finfo exists only here, not in HomeAdDadeBean, so code shared between the two can't rely on
     * it.
     */
    private String finfo;

    public String getFinfo() {
        return finfo;
    }

    public void setFinfo(String finfo) {
        this.finfo = finfo;
    }

    /**
     * type comes back as text, so compare against string forms such as "1" to "6"; calling equals
     * on a null type throws NullPointerException, while "2".equals(getType()) just gives false.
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

    /**
     * Returns the raw Object with no conversion; when head1 holds a String the caller can cast,
     * otherwise String.valueOf is needed.
     */
    public Object getHead1() {
        return head1;
    }

    public void setHead1(Object head1) {
        this.head1 = head1;
    }

    public Object getHead2() {
        return head2;
    }

    public void setHead2(Object head2) {
        this.head2 = head2;
    }

    public Object getHead3() {
        return head3;
    }

    public void setHead3(Object head3) {
        this.head3 = head3;
    }

    public Object getFoot1() {
        return foot1;
    }

    public void setFoot1(Object foot1) {
        this.foot1 = foot1;
    }

    public Object getFloot2() {
        return floot2;
    }

    public void setFloot2(Object floot2) {
        this.floot2 = floot2;
    }

    public Object getFloot3() {
        return floot3;
    }

    public void setFloot3(Object floot3) {
        this.floot3 = floot3;
    }

    public Object getFloatdo() {
        return floatdo;
    }

    public void setFloatdo(Object floatdo) {
        this.floatdo = floatdo;
    }

    public String getRmoney() {
        return rmoney;
    }

    public void setRmoney(String rmoney) {
        this.rmoney = rmoney;
    }

    public Object getSpaid() {
        return spaid;
    }

    public void setSpaid(Object spaid) {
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
     * Returns 0 when rnum was never set, which cannot be told apart from a real 0.
     */
    public int getRnum() {
        return rnum;
    }

    public void setRnum(int rnum) {
        this.rnum = rnum;
    }

    public String getMaxmoney() {
        return maxmoney;
    }

    public void setMaxmoney(String maxmoney) {
        this.maxmoney = maxmoney;
    }

    public Object getAevaluation() {
        return aevaluation;
    }

    public void setAevaluation(Object aevaluation) {
        this.aevaluation = aevaluation;
    }

    public Object getAzk() {
        return azk;
    }

    public void setAzk(Object azk) {
        this.azk = azk;
    }

    public String getOldurl() {
        return oldurl;
    }

    public void setOldurl(String oldurl) {
        this.oldurl = oldurl;
    }

    /**
     * Returns znum without conversion; if it holds a String such as "12" parse it, if a Number
     * call intValue.
     */
    public Object getZnum() {
        return znum;
    }

    public void setZnum(Object znum) {
        this.znum = znum;
    }

    public String getTjgg() {
        return tjgg;
    }

    public void setTjgg(String tjgg) {
        this.tjgg = tjgg;
    }

    /**
     * rthree and rfour are Object, so a test for the value 1 must handle both a String "1" and a
     * Number 1 unless the stored form is known.
     */
    public Object getRthree() {
        return rthree;
    }

    public void setRthree(Object rthree) {
        this.rthree = rthree;
    }

    public Object getRfour() {
        return rfour;
    }

    public void setRfour(Object rfour) {
        this.rfour = rfour;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration order starting at type, printing nulls as "null"
        // and Object fields through their own toString; finfo is not included, so logged output
        // won't show it.
        return "HomeAdLisrBean [type=" + type + ", path=" + path
                + ", content=" + content + ", sid=" + sid + ", rone=" + rone
                + ", zjid=" + zjid + ", maxtf=" + maxtf + ", cid=" + cid
                + ", rtwo=" + rtwo + ", title=" + title + ", head1=" + head1
                + ", head2=" + head2 + ", head3=" + head3 + ", foot1=" + foot1
                + ", floot2=" + floot2 + ", floot3=" + floot3 + ", floatdo="
                + floatdo + ", rmoney=" + rmoney + ", spaid=" + spaid
                + ", darea=" + darea + ", createm=" + createm + ", fmoney="
                + fmoney + ", rnum=" + rnum + ", maxmoney=" + maxmoney
                + ", aevaluation=" + aevaluation + ", azk=" + azk + ", oldurl="
                + oldurl + ", znum=" + znum + ", tjgg=" + tjgg + ", rthree="
                + rthree + ", rfour=" + rfour
                + "]";
    }

}
