/*
 * Two-field holder for push payload data, k and id, both strings.
 */
package com.cx.customer.model;

/***
 *
 * 描述：push数据model
 */
public class PushModel {

    public String k;
    public String id;

}
