package com.cx.customer.model.response;

import com.cx.customer.model.NewMsgCountModel;

public class NewMsgCountResponse extends BaseResponse {

    /**
     * info (String) 此次响应返回的信息 items array ( [datas] => Array ( [message_new] => 15
     * [question_new] => 32 [focus_new] => 0 [enchant_new] => 0 [guadan_new] =>
     * 0 [events_new] => 0 [suzhai_new] => 0 [meetup_new] => 0 ) )
     */

    public class NewMsgCountItems {
        /**
         * The counters are nested under datas inside items.
         */
        public NewMsgCountModel datas;
    }

    public NewMsgCountItems items;

}
