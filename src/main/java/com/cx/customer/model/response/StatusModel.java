/*
 * Minimal holder of an int state and info text.
 */
package com.cx.customer.model.response;

/**
 * 
 * 描述：一个status的基本类型json
 */
public class StatusModel {

    public int state;
    public String info;

}
