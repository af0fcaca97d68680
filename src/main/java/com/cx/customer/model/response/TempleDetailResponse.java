/*
 * Temple detail: items combines per-service counts, the TempleModel info and a gallery of
 * ImageModel entries.
 */
package com.cx.customer.model.response;

import java.util.List;

/**
 * 
 * 描述：寺院详情页数据response
 */
public class TempleDetailResponse extends BaseResponse {

    /**
     * 
     * 描述：寺院相关的参数
     */
    public class TempleCountModel {
        public int master;
        public int guadan;
        public int suzhai;
        public int events;
    }

    /**
     * Inner class that MasterDetailResponse also uses for its gallery list.
     */
    public class ImageModel {
        public String title;
        public String image_url;
        public String thumb_url;
    }

    public class TempleDetailModel {
        public TempleCountModel counts;
        public TempleListResponse.TempleModel info;
        public List<ImageModel> gallery;
    }

    public TempleDetailModel items;

}
