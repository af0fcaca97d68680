/*
 * Config nested three levels deep: items, then support, then the phone string; both nested classes
 * are static.
 */
package com.cx.customer.model.response;

/**
 * 获取一些公共配置，比如自家客服电话
 */
public class CommonConfigResponse extends BaseResponse {

    public CommonConfigModel items;

    public static class CommonConfigModel {
        public SupportModel support;
    }

    public static class SupportModel {
        public String phone;
    }

}
