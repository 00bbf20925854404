/*
 * Declares an empty public class with no fields or methods.
 */
package com.velretix.musen.bean;

public class LuoHeadVertBean {
}
