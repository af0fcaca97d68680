/*
 * Serializable pair of two strings, set through the single constructor and publicly mutable
 * afterwards.
 */
package com.cx.customer.model;

import java.io.Serializable;

/**
 * 
 * 描述：键值对Model
 */
public class KeyValueModel implements Serializable {

    public String key;
    public String value;

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
