/*
 * Jiachi detail: items pairs one header MyJiachiInfoModel with the reply list, which reuses the
 * static ReplyModel from MyJiachiListResponse, so a reply has one shape in both the list and the
 * detail views.
 */
package com.cx.customer.model.response;

import java.util.List;

/**
 * 
 * 描述：加持回复列表
 */
public class MyJiachiDetailListResponse extends BaseResponse {

    /**
     * 
     * 描述：我的加持详情页最上面的三个model
     */
    public class MyJiachiInfoModel {
        public String title;
        public String enchant_date;
        public String master_name;
        public String master_headpic;
    }

    /**
     * 
     * 描述：我的加持的回复列表
     */
    public class MyJiachiDetailList {
        public MyJiachiInfoModel info;
        public List<MyJiachiListResponse.ReplyModel> replies;
    }

    public MyJiachiDetailList items;

}
