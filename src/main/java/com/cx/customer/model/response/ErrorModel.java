/*
 * Error detail carried by BaseResponse.errors: an int code and info text.
 */
package com.cx.customer.model.response;

/**
 * 
 * 描述：错误model
 */
public class ErrorModel {

    public int code;
    public String info;

}
