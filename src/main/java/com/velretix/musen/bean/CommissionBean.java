/*
 * Declares only one private String field, code, with no accessors.
 */
package com.velretix.musen.bean;

public class CommissionBean {
    private String code;

}
