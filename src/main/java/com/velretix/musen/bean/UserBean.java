/*
 * Holder for the signed-in user's profile: an id, phone, name, sex, age, job, hobby, tarea, the
 * paht image, points and money. Each field is set and read through plain accessors, with no checks
 * and no derived values.
 */
package com.velretix.musen.bean;

/**
 * 用户信息. age is an int, so a missing age reads as 0; integral and money stay as server text.
 */
public class UserBean {

    private String zjid;
    private String phone;
    private String name;
    private String sex;
    /**
     * The only primitive field; every other field is a String that stays null until set.
     */
    private int age;
    private String job;
    private String hobby;
    private String tarea;
    private String paht;
    /**
     * Points and money stay as text, so any arithmetic or comparison must first parse them, for
     * example with new BigDecimal(integral). Formatting for display can go through
     * NumberUtils.formatPrice.
     */
    private String integral;
    private String money;

    public String getZjid() {
        return zjid;
    }

    public void setZjid(String zjid) {
        this.zjid = zjid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getTarea() {
        return tarea;
    }

    public void setTarea(String tarea) {
        this.tarea = tarea;
    }

    public String getPaht() {
        return paht;
    }

    public void setPaht(String paht) {
        this.paht = paht;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
