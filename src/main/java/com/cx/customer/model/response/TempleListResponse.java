/*
 * Paged temple list; the static, Serializable TempleModel is reused in the guadan, suzhai and
 * temple-detail responses.
 */
package com.cx.customer.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：寺院列表数据返回格式
 */
public class TempleListResponse extends BaseResponse {

    /**
     * 
     * 描述：寺院信息model
     */
    public static class TempleModel implements Serializable {
        public String id;
        public String name;
        public String cover_image;
        /**
         * distance is a string, not a number.
         */
        public String distance;
        public String detail;
        public String address;
        public double lat;
        public double lng;
        /**
         * A second coordinate pair beside lat/lng, as in ActionModel.
         */
        public double gcj_lat;
        public double gcj_lng;
        public String province;
    }

    public class TempleList {
        public List<TempleModel> datas;
        public PageModel page_info;
    }

    public TempleList items;

}
