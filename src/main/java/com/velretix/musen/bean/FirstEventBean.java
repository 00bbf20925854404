package com.velretix.musen.bean;

/**
 * 收到推送通知事件: MineFragment shows the earnings badge; msg is the
 * notification text.
 */
public class FirstEventBean {

    private String msg;

    public FirstEventBean(String msg) {
        this.msg = msg;
    }
}
