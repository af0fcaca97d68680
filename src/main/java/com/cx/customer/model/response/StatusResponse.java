package com.cx.customer.model.response;

/**
 * 
 * 描述：用于判断能否同步成功的一种json格式
 */
public class StatusResponse extends BaseResponse {

}
