/*
 * Master detail: items joins the MasterModel info, a gallery of TempleDetailResponse image entries
 * and an is_focus int.
 */
package com.cx.customer.model.response;

import java.util.List;

/**
 * 
 * 描述：大师详情返回数据
 */
public class MasterDetailResponse extends BaseResponse {

    public class MasterDetailModel {
        public MasterListResponse.MasterModel info;
        public List<TempleDetailResponse.ImageModel> gallery;
        public int is_focus;
    }

    public MasterDetailModel items;

}
