/*
 * Paged master list: items holds MasterModel entries together with a PageModel.
 */
package com.cx.customer.model.response;

import java.util.List;

/**
 * 
 * 描述：大师列表返回结果Model
 */
public class MasterListResponse extends BaseResponse {

    /**
     * Static so MasterDetailResponse can reuse it as info; fans_count and meet_count are plain
     * counters that stay 0 if not filled.
     */
    public static class MasterModel {
        public String id;
        public String headpic;
        public String fahao;
        public String temple_id;
        public String temple_name;
        public String slogan;
        public String detail;
        public int fans_count;
        public int meet_count;
        public int use_callcenter; // 是否支持呼叫中心的1支持 0不支持
        public int can_meetup; // 当前大师是否可以面呗，1可以，0不行
    }

    public class MasterList {
        public List<MasterModel> datas;
        public PageModel page_info;
    }

    public MasterList items;

}
