/*
 * One question with its answers: items holds a QuestionModel and an AnswerModel list, and the
 * static ReplyModel, MasterModel and UserModel are also reused by QuestionListResponse.
 */
package com.cx.customer.model.response;

import java.util.List;

/**
 * json/question/record 获得一个问的详细信息
 */
public class QuestionResponse extends BaseResponse {

    public static class ReplyModel {
        public String reply_time;
        public String reply_content;
    }

    public static class MasterModel {
        public String reply_master_id;
        public String reply_master_name;
        public String reply_master_headpic;
    }

    public static class UserModel {
        public String user_headpic;
        public String user_id;
        public String user_name;
    }

    /**
     * is_master_reply is typed as a string, unlike the int flags in the other models.
     */
    public static class AnswerModel {
        public String q_id;
        public String a_id;
        public String is_master_reply;
        public ReplyModel reply;
        public UserModel user;
        public MasterModel master;
    }

    public class QuestionItem {
        public String id;
        public String content;
        public String created_time;
    }

    public class QuestionModel {
        public String q_id;
        public QuestionItem question;
        public UserModel user;
    }

    /**
     * No PageModel here, so the answers arrive in one unpaged list.
     */
    public class QuestionItems {
        public QuestionModel question;
        public List<AnswerModel> answer;
    }

    public QuestionItems items;


}
