/*
 * Its items field wraps one further list of strings, also named items.
 */
package com.cx.customer.model.response;

import java.util.List;

/**
 * 
 * 描述：删除消息返回结果
 */
public class CancelMessageListResponse extends BaseResponse {

    public class CancelMessageList {
        public List<String> items;
    }

    public CancelMessageList items;

}
