package com.velretix.musen.bean;

/**
 * Every server answer: code is the result code ("40000" done, "40004" not done, ...), resobj the
 * payload as JSON text, parsed again with FastJsonUtils.
 */
public class ResBean {

    private String code;
    private String resobj;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResobj() {
        return resobj;
    }

    public void setResobj(String resobj) {
        this.resobj = resobj;
    }
}
