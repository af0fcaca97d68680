/*
 * The user's events list: each page holds MyActionModel entries, a PageModel and a status_info
 * list of OrderStatusModel pairs that give codes and labels for order states.
 */
package com.cx.customer.model.response;

import com.cx.customer.model.OrderStatusModel;

import java.io.Serializable;
import java.util.List;

public class MyActionListResponse extends BaseResponse {

    public class MyActionModel implements Serializable {
        public String id;
        public String title;
        public String status_text;
        public String status_date;
        public int status;
        public String master_id;
        public String coverimage;
        public String start_time;
        public String end_time;
        public String address;
        public int max_users;
        public String province;
        public String master_name;
        public String temple_name;
        public String temple_id;
        public String message;
        /**
         * Starts at 1 and keeps that value unless something assigns it, so an entry never given
         * is_read reads as 1.
         */
        public int is_read = 1;
    }

    public class MyActionList {
        public PageModel page_info;
        public List<MyActionModel> datas;
        public List<OrderStatusModel> status_info;
    }

    public MyActionList items;

}
