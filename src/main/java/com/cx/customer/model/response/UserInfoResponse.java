/*
 * User-info response: items carries a UserModel, a token string and a next int.
 */
package com.cx.customer.model.response;

import java.io.Serializable;

/**
 * 
 * 描述：获取用户信息
 */
public class UserInfoResponse extends BaseResponse {

    /**
     * Inner class, so each instance, including each clone, keeps its enclosing UserInfoResponse.
     */
    public class UserModel implements Serializable, Cloneable {
        public String realname; // 用于显示的用户真实名字
        public String headpic; // 用于显示的用户头像地址
        public int is_zener; // 用于判断用户是否为善知识的标记 0不是 1是
        public int gender; // 用户的性别
        public String company_name; // 用户公司
        public String business_card; // 名片地址
        public String nickname;
        public String birthday;
        public String company_title;

        /**
         * super.clone() makes a field-by-field copy; since every field is a String or an int, the
         * copy shares nothing that can change. The catch branch instead builds a new UserModel and
         * copies all nine fields by hand.
         */
        @Override
        public UserModel clone() {
            UserModel model = null;
            try {
                model = (UserModel) super.clone();
            } catch (CloneNotSupportedException e) {
                model = new UserModel();
                model.realname = realname;
                model.headpic = headpic;
                model.gender = gender;
                model.company_name = company_name;
                model.nickname = nickname;
                model.business_card = business_card;
                model.birthday = birthday;
                model.is_zener = is_zener;
                model.company_title = company_title;
            }

            return model;
        }
    }

    public class UserLoginModel implements Serializable {
        public UserModel user;
        public String token;
        public int next;
    }

    public UserLoginModel items;

}
