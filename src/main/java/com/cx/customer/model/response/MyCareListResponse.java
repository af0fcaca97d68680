/*
 * Paged list of followed masters; each MyCareModel entry is the object CancelCareListener passes
 * back, and both nested classes are inner, non-static.
 */
package com.cx.customer.model.response;

import java.util.List;

public class MyCareListResponse extends BaseResponse {

    public class MyCareModel {
        public String master_id;
        public String slogan;
        public String headpic;
        public String fahao;
        public String temple_name;
        public int fans_count;
        public int meet_count;
        public String focus_date;
    }

    public class MyCareList {
        public PageModel page_info;
        public List<MyCareModel> datas;
    }

    public MyCareList items;

}
