/*
 * The user's suzhai bookings, paged, with status_info labels; each MySuzhaiModel nests the
 * TempleModel and records a date, a totals count and a meal type code.
 */
package com.cx.customer.model.response;

import com.cx.customer.model.OrderStatusModel;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：我的素斋
 */
public class MySuzhaiListResponse extends BaseResponse {

    public class MySuzhaiModel implements Serializable {
        public String id;
        public String date;
        public int totals;
        public String type; // breakfast 早 lunch 中 dinner 晚 brunch 早中 wan 晚
                            // wrong_breakfast 误斋
        public TempleListResponse.TempleModel temple_info;
        public int status;
        public String status_text;
        public String status_date;
        public String message;
        /**
         * Starts at 1 unless assigned, as in the other order-list entries.
         */
        public int is_read = 1;
    }

    public class MySuzhaiList {
        public PageModel page_info;
        public List<MySuzhaiModel> datas;
        public List<OrderStatusModel> status_info;
    }

    public MySuzhaiList items;

}
