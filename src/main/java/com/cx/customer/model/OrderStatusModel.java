/*
 * Serializable pair of an integer status code and its display text, both set by the constructor.
 */
package com.cx.customer.model;

import java.io.Serializable;

/**
 * 
 * 描述：关于订单列表的状态的显示
 */
public class OrderStatusModel implements Serializable {

    public int key;
    public String value;

    public OrderStatusModel(int key, String value) {
        this.key = key;
        this.value = value;
    }

}
