/*
 * Holds four account values as Strings with getters, setters and a toString; the sample shows
 * decimals such as 398.00 kept as text, so callers must parse them before any arithmetic.
 */
package com.velretix.musen.bean;

public class AccountDetaBean {

    /**
     * lyongjin : 0.00
     * ljifen : 2500
     * zyongjin : 398.00
     * zjifen : 2500
     */

    private String lyongjin;
    private String ljifen;
    private String zyongjin;
    private String zjifen;

    public String getLyongjin() {
        return lyongjin;
    }

    public void setLyongjin(String lyongjin) {
        this.lyongjin = lyongjin;
    }

    public String getLjifen() {
        return ljifen;
    }

    public void setLjifen(String ljifen) {
        this.ljifen = ljifen;
    }

    public String getZyongjin() {
        return zyongjin;
    }

    public void setZyongjin(String zyongjin) {
        this.zyongjin = zyongjin;
    }

    public String getZjifen() {
        return zjifen;
    }

    public void setZjifen(String zjifen) {
        this.zjifen = zjifen;
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order, showing "null" for any field never set.
        return "AccountDetaBean [lyongjin=" + lyongjin + ", ljifen=" + ljifen
                + ", zyongjin=" + zyongjin + ", zjifen=" + zjifen + "]";
    }

}
