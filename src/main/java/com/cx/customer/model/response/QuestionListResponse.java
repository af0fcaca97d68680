/*
 * Paged question list: each QuestionModel joins a q_id, a QuestionStatueModel and the question,
 * master, user and last_answer shapes taken from QuestionResponse.
 */
package com.cx.customer.model.response;

import java.util.List;

/**
 * 
 * 描述：获得问列表的response
 */
public class QuestionListResponse extends BaseResponse {

    public class QuestionModel {
        public String q_id;
        public QuestionStatueModel qinfo;
        public QuestionResponse.QuestionItem question;
        public QuestionResponse.MasterModel master;
        public QuestionResponse.UserModel user;
        public QuestionResponse.ReplyModel last_answer;
    }

    public class QuestionListItems {
        public List<QuestionModel> datas;
        public PageModel page_info;
    }

    public QuestionListItems items;

    /**
     * Declared after items but used by QuestionModel.qinfo; status and is_replied are ints, while
     * reply_master_id is a string.
     */
    public class QuestionStatueModel {
        public int status;// 0待审核 1审核成功 2审核失败
        public int is_replied;// 问题是否被回复过
        public int is_read;// 是否阅读——暂时不用，都标记读完，第一次查就行
        public int like;// 答案赞的数量
        public int unlike;// 答案踩的数量
        public String reply_master_id;// 如果不为0，则表示是回复过
    }
}
