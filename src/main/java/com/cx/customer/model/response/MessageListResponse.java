/*
 * Paged message list; each static MessageModel carries id, title, content, creation time, a type
 * string and an is_read int, and MessageList adds the PageModel.
 */
package com.cx.customer.model.response;

import java.util.List;

/**
 * 
 * 描述：消息列表
 */
public class MessageListResponse extends BaseResponse {

    public static class MessageModel {
        public String id;
        public String title;
        public String content;
        public String created_time;
        public String type;
        public int is_read;
    }

    public class MessageList {
        public List<MessageModel> datas;
        public PageModel page_info;
    }

    public MessageList items;

}
