/*
 * Plain holder for one earnings entry: a name, an amount and a creation date, all stored as
 * strings.
 */
package com.velretix.musen.bean;

/**
 * 收益明细: name of the entry, money earned, createm the date.
 */
public class ParticularsBean {

    private String name;
    /**
     * The amount is text and is never parsed here; totals need conversion by the caller.
     */
    private String money;
    private String createm;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
