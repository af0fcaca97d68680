/*
 * The user's guadan bookings, paged, with status_info labels; each MyGuadanModel nests the full
 * TempleModel plus male and female head counts.
 */
package com.cx.customer.model.response;

import com.cx.customer.model.OrderStatusModel;

import java.io.Serializable;
import java.util.List;

public class MyGuadanListResponse extends BaseResponse {

    public class MyGuadanModel implements Serializable {
        public String id;
        public String date;
        public int male_total;
        public int female_total;
        public TempleListResponse.TempleModel temple_info;
        public int status;
        public String status_text;
        public String status_date;
        public String message;
        /**
         * Defaults to 1 unless assigned, as in the other order-list entries.
         */
        public int is_read = 1;
    }

    public class MyGuadanList {
        public PageModel page_info;
        public List<MyGuadanModel> datas;
        public List<OrderStatusModel> status_info;
    }

    public MyGuadanList items;

}
