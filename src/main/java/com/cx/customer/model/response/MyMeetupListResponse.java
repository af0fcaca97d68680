/*
 * The user's meetup bookings, paged, with status_info labels; each MyMeetupModel carries date,
 * period, end time, status, master and temple fields.
 */
package com.cx.customer.model.response;

import com.cx.customer.model.OrderStatusModel;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：我的面呗
 */
public class MyMeetupListResponse extends BaseResponse {

    public class MyMeetupModel implements Serializable {
        public String id;
        public String title;
        public String meetup_date;
        /**
         * Same field name as MasterScheduleModel.schedule_period.
         */
        public String schedule_period;
        public String meetup_endtime;
        public String status_text;
        public String status_date;
        public int status;
        public String message;
        public String master_name;
        public String master_id;
        public String master_headpic;
        public int max_users;
        public String address;
        public String province;
        public String temple_name;
        public String temple_id;
        /**
         * Starts at 1 unless assigned, matching the other order-list entries.
         */
        public int is_read = 1;
    }

    public class MyMeetList {
        public PageModel page_info;
        public List<MyMeetupModel> datas;
        public List<OrderStatusModel> status_info;
    }

    public MyMeetList items;

}
