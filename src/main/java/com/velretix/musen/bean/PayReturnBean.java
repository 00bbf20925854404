package com.velretix.musen.bean;

/**
 * 支付结果事件: type 1 WeChat Pay (code errCode "0"/"-1"/"-2"), type 2 Alipay (code resultStatus).
 */
public class PayReturnBean {

    private int type;
    private String code;

    public PayReturnBean(int type, String code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
