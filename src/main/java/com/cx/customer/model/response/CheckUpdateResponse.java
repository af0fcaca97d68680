/*
 * Update check response: items pairs the update flag with the CheckUpModel that describes the
 * release.
 */
package com.cx.customer.model.response;

import com.cx.customer.model.CheckUpModel;

public class CheckUpdateResponse extends BaseResponse {

    /**
     * update 是否更新: 1 检测到更新 0 没有检测到更新
     */
    public class CheckUpdateItem {
        public int update;
        public CheckUpModel datas;
    }

    public CheckUpdateItem items;

}
