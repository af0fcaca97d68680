/*
 * Paged list of events: items holds the ActionModel entries plus a PageModel, and ActionModel also
 * serves as the info of ActionDetailResponse.
 */
package com.cx.customer.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：法会的列表
 */
public class ActionListResponse extends BaseResponse {

    /**
     * Static and Serializable, so it can be created without a response instance; it stores two
     * coordinate pairs, lat/lng and gcj_lat/gcj_lng.
     */
    public static class ActionModel implements Serializable {
        public String id;
        public String master_id;
        public String master_name;
        public String temple_id;
        public String temple_name;
        public String title;
        public String coverimage;
        public int is_html;
        public String content;
        public String price;
        public String price_contains;
        public String price_not_contains;
        public String notes;
        public String address;
        public double lng;
        public double lat;
        public double gcj_lng;
        public double gcj_lat;
        public String start_time;
        public String end_time;
        public int max_users;
        public int current_users;
        public String province;
        public int recommend_level;
        public String weburl;
    }

    /**
     * Inner (non-static) class, so each instance belongs to an enclosing ActionListResponse.
     */
    public class ActionList {
        public List<ActionModel> datas;
        public PageModel page_info;
    }

    public ActionList items;

}
