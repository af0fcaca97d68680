/*
 * Unlike most responses here, items is a bare list of schedule slots with no paging wrapper; each
 * slot is static and Serializable and carries current_users and max_users counters.
 */
package com.cx.customer.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：法师排期model
 */
public class MasterScheduleResponse extends BaseResponse {

    public static class MasterScheduleModel implements Serializable {
        public String schedule_id;
        public String schedule_date;
        public String schedule_period; // am 上午 pm下午
        public int meetup_totaltimes;
        public int current_users;
        public int max_users;
    }

    public List<MasterScheduleModel> items;

}
