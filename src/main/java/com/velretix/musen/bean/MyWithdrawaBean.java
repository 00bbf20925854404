/*
 * Plain holder for one withdrawal record: the way, the amount and the creation date, all kept as
 * text.
 */
package com.velretix.musen.bean;

/**
 * 提现记录: way is the withdrawal way as text ("1" ...), createm the date.
 */
public class MyWithdrawaBean {

    private String way;
    /**
     * The amount stays a string, so it is shown as received unless formatted first.
     */
    private String money;
    private String createm;

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreatem() {
        return createm;
    }

    public void setCreatem(String createm) {
        this.createm = createm;
    }
}
