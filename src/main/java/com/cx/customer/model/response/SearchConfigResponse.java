/*
 * Temple and master name lists used for search; currGetTime is a long held alongside the two
 * lists.
 */
package com.cx.customer.model.response;

import java.util.List;

/**
 * 
 * 描述：获取用于搜索的大师和寺院名字
 */
public class SearchConfigResponse extends BaseResponse {

    public static class SearchConfigModel {
        public List<String> temple;
        public List<String> master;
        public long currGetTime;
    }

    public SearchConfigModel items;

}
