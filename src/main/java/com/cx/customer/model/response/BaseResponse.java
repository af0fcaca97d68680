/*
 * Shared header of the response classes: an ErrorModel, an int status and info text.
 */
package com.cx.customer.model.response;

/**
 * 
 * 描述：基本返回Model
 */
public class BaseResponse {

    public ErrorModel errors;
    public int status;
    public String info;

}
