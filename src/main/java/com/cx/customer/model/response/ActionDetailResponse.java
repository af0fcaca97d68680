/*
 * Response whose items carry one event's ActionModel info, its gallery of image strings and an
 * is_signup int.
 */
package com.cx.customer.model.response;

import java.util.List;

public class ActionDetailResponse extends BaseResponse {

    public class ActionDetailModel {
        public ActionListResponse.ActionModel info;
        public List<String> gallery;
        public int is_signup;
    }

    public ActionDetailModel items;

}
